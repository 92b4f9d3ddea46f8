/* Stand-in for HuaweiMobileServicesUtil: keeps the application and lets ActivityMgr track its activities. */
package com.huawei.hms.api;

import android.app.Application;

import com.huawei.hms.support.common.ActivityMgr;

public final class HuaweiMobileServicesUtil {

    private static Application application;

    private HuaweiMobileServicesUtil() {
    }

    public static void setApplication(Application app) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(ActivityMgr.INST);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(ActivityMgr.INST);
    }

    /** The application given to setApplication, or null before it. */
    public static Application getApplication() {
        return application;
    }
}
