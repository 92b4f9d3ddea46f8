/* Stand-in for the HMS ads SDK's HiAd: prints the log setting and keeps the consent given with enableUserInfo (no loader reads it). */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public final class HiAd {

    private static HiAd instance;
    private volatile boolean userInfoEnabled = true;

    private HiAd() {
    }

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd();
        }
        return instance;
    }

    public void initLog(boolean enable, int level) {
        if (enable) {
            Log.println(level, "HiAd", "ad log enabled, level " + level);
        }
    }

    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }

    /** Host/test hook: the consent given with the last enableUserInfo. */
    public boolean isUserInfoEnabled() {
        return userInfoEnabled;
    }
}
