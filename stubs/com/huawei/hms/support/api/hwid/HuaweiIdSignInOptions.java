/* Stand-in for the HMS sign-in options: the games sign-in preset. */
package com.huawei.hms.support.api.hwid;

public final class HuaweiIdSignInOptions {

    public static final HuaweiIdSignInOptions DEFAULT_GAMES_SIGN_IN = new HuaweiIdSignInOptions();

    private HuaweiIdSignInOptions() {
    }
}
