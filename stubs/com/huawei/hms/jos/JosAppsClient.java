/* Stand-in for the HMS JOS apps client: init has nothing to set up here and logs. */
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hms.support.log.HMSLog;

public class JosAppsClient {

    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        HMSLog.i("JosAppsClient", "init for " + activity.getPackageName());
    }
}
