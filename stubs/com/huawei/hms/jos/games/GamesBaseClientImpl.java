/* Stand-in for the games SDK's client base: the stand-in clients answer locally, so it keeps nothing. */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public abstract class GamesBaseClientImpl {

    protected GamesBaseClientImpl(Activity activity, SignInHuaweiId signInHuaweiId) {
    }

    protected GamesBaseClientImpl(Context context, SignInHuaweiId signInHuaweiId) {
    }
}
