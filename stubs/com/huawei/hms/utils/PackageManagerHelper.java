/* Stand-in for the HMS PackageManagerHelper: version codes of installed packages. */
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageManagerHelper {

    private final Context context;

    public PackageManagerHelper(Context context) {
        this.context = context;
    }

    /** The installed version code of the package, 0 when it is not installed. */
    public int getPackageVersionCode(String packageName) {
        try {
            return (int) context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
