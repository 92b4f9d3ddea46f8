/*
 * Reads one application meta-data entry from the app's manifest and returns it as text.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Yodo1CommonUtils {

    /** The application meta-data value of the key as text, "" when absent. */
    public static String getMetedataStr(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; String.valueOf turns a number or
            // boolean into text, so 42 becomes "42".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            YLog.e("getMetedataStr " + e);
        }
        return "";
    }
}
