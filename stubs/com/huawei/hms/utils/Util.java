/* Stand-in for the HMS Util: reads the app id from the application meta-data. */
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Util {

    private Util() {
    }

    /** Meta-data "com.huawei.hms.client.appid" as text (aapt may store it as a number), or null. */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object appId = info.metaData == null ? null : info.metaData.get("com.huawei.hms.client.appid");
            return appId == null ? null : String.valueOf(appId);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
