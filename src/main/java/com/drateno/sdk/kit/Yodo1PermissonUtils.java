/*
 * Checks a set of permissions in two ways: whether the manifest requests each one, and whether
 * each is granted at run time. An empty array yields true from both, unless the package lookup
 * fails.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public class Yodo1PermissonUtils {

    /** True when all the permissions are declared in the app's manifest. */
    public static boolean hasPermissionForManifest(Context context, String[] permissions) {
        try {
            String[] declared = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (declared == null) {
                // When the app requests no permissions at all, only an empty query passes.
                return permissions.length == 0;
            }
            List<String> list = Arrays.asList(declared);
            for (String permission : permissions) {
                if (!list.contains(permission)) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when all the permissions are granted. */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            // checkSelfPermission is an API 23 Context method; the first permission that is not
            // granted ends the scan with false.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
