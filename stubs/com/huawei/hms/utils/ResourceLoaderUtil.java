/* Stand-in for the HMS ResourceLoaderUtil: finds resource ids by name in the application kept by setApplication. */
package com.huawei.hms.utils;

import android.app.Application;

import com.huawei.hms.api.HuaweiMobileServicesUtil;

public final class ResourceLoaderUtil {

    private ResourceLoaderUtil() {
    }

    /** The id of the named string, 0 when there is none. */
    public static int getStringId(String name) {
        Application app = HuaweiMobileServicesUtil.getApplication();
        return app.getResources().getIdentifier(name, "string", app.getPackageName());
    }
}
