/* Stand-in for the game SDK's Utils: the version code of this stand-in SDK. */
package com.huawei.hms.support.api.game.util;

import android.content.Context;

public final class Utils {

    /** The SDK is compiled into the app, so its version is a constant of the build. */
    private static final int SDK_VERSION_CODE = 1;

    private Utils() {
    }

    public static int getSDKVersionCode(Context context) {
        return SDK_VERSION_CODE;
    }
}
