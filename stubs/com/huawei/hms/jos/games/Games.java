/* Stand-in for the games SDK's Games entry point. */
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public final class Games {

    private Games() {
    }

    public static PlayersClient getPlayersClient(Activity activity, SignInHuaweiId signInHuaweiId) {
        return new PlayersClientImpl(activity, signInHuaweiId);
    }
}
