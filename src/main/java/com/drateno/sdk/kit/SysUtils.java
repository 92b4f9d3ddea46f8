/*
 * Reads facts about the running app from its Context: the package name and the manifest
 * versionName.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.PackageManager;

public class SysUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's versionName, "" when it can not be read. */
    public static String getVersionName(Context context) {
        try {
            // versionName may still be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
