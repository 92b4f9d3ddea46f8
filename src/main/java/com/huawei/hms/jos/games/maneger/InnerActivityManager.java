/*
 * Keeps one process-wide activity reference set by callers. It hands that activity out only while
 * it is neither finishing nor destroyed, and otherwise falls back to ActivityMgr's current
 * activity.
 */
package com.huawei.hms.jos.games.maneger;

import android.app.Activity;

import com.huawei.hms.support.common.ActivityMgr;

/**
 * Manager to record current activity, which has default activity manager in case of an empty activity
 *
 */
public class InnerActivityManager {
    private static InnerActivityManager instance;
    private Activity currentActivity;

    public static synchronized InnerActivityManager get() {
        if (instance == null) {
            instance = new InnerActivityManager();
        }
        return instance;
    }

    /**
     * Passing null makes every later getCurrentActivity use the ActivityMgr fallback.
     */
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            return currentActivity;
        }
        return ActivityMgr.INST.getCurrentActivity();
    }

}
