/*
 * Asks the update SDK whether a newer build of a given package exists, and opens the market's
 * detail page for a package. checkUpdate first checks its arguments and that the market app is
 * installed, then calls UpdateSdkAPI.checkTargetAppUpdate. The SDK's answer arrives in
 * GameCheckUpdateCallBack, which turns it into checkSuccess(size) or checkFailed on the caller's
 * callback. jumpToAppDetail starts the market from the activity supplied by InnerActivityManager.
 */
package com.huawei.hms.jos.games.maneger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.io.Serializable;

/**
 * Application upgrade manager
 *
 */
public class AppUpdateManager {

    /**
     * Created lazily on the first get and kept for the life of the process.
     */
    private static AppUpdateManager instance;

    private static final String TAG = "AppUpdateManager";

    /**
     * Synchronized on the class, so two threads making the first call cannot create two instances.
     */
    public static synchronized AppUpdateManager get() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    /**
     * The checks run in order. A null callback returns silently because there is no one to report
     * to, and each later failed check calls checkFailed once and stops.
     */
    public void checkUpdate(Context context, final String packageName, final int minVersionCode,
        final CheckUpdateCallBack callBack) {
        if (callBack == null) {
            HMSLog.w(TAG, "callBack can not be null");
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            HMSLog.w(TAG, "packageName can not be empty");
            callBack.checkFailed();
            return;
        }

        if (context == null) {
            HMSLog.w(TAG, "context can not be null");
            callBack.checkFailed();
            return;
        }

        // PackageManagerHelper returning version code 0 for the market package is taken to mean
        // the market is not installed.
        if (new PackageManagerHelper(context).getPackageVersionCode("com.huawei.appmarket") == 0) {
            callBack.checkFailed();
            HMSLog.w(TAG, "not install appmarket");
            return;
        }

        // The result arrives asynchronously through the wrapper, which also carries packageName
        // and minVersionCode for the comparison.
        UpdateSdkAPI.checkTargetAppUpdate(context, packageName,
            new GameCheckUpdateCallBack(packageName, minVersionCode, callBack));
    }

    /**
     * Returns without doing anything when there is no live activity or the package name is empty.
     */
    public void jumpToAppDetail(final String packageName) {
        Activity activity = InnerActivityManager.get().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            intent.putExtra("APP_PACKAGENAME", packageName);
            intent.setPackage("com.huawei.appmarket");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HMSLog.e(TAG, "can not open hiapp");
        }
    }

    /**
     * Adapts the SDK's callback to the caller's two-method CheckUpdateCallBack and applies the
     * package and minimum-version rule.
     */
    private static class GameCheckUpdateCallBack implements com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack {
        private final String packageName;
        private final int minVersionCode;
        private final CheckUpdateCallBack callBack;

        public GameCheckUpdateCallBack(String packageName, int minVersionCode, CheckUpdateCallBack callback) {
            this.packageName = packageName;
            this.minVersionCode = minVersionCode;
            this.callBack = callback;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // With a null intent neither callback method is called.
            if (intent != null) {
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo)info;
                    String updatePackageName = upgradeInfo.getPackage_();
                    int updateVersionCode = upgradeInfo.getVersionCode_();
                    int size = upgradeInfo.getSize_();
                    HMSLog.i(TAG, "updatePackageName:" + updatePackageName + ",updateVersionCode" + updateVersionCode
                        + ",size:" + size);
                    // Success needs the reported package to equal the requested one and its
                    // version to be at least the minimum. For example, with a minimum of 100, a
                    // reported 120 calls checkSuccess(size) and a reported 90 calls checkFailed.
                    if (this.packageName.equals(updatePackageName) && updateVersionCode >= minVersionCode) {
                        this.callBack.checkSuccess(size);
                    } else {
                        HMSLog.i(TAG, "updatePackageName:" + updatePackageName + ",updateVersionCode" + updateVersionCode);
                        this.callBack.checkFailed();
                    }
                } else {
                    HMSLog.w(TAG, "info not instanceof ApkUpgradeInfo");
                    this.callBack.checkFailed();
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            HMSLog.w(TAG, "info not instanceof ApkUpgradeInfo");
            this.callBack.checkFailed();
        }

        /**
         * Store errors from both the market and the update service map to checkFailed; the
         * response code is ignored.
         */
        @Override
        public void onMarketStoreError(int responseCode) {
            this.callBack.checkFailed();
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            this.callBack.checkFailed();
        }
    }

    /**
     * Implemented by callers of checkUpdate; checkSuccess receives the size value reported by the
     * SDK.
     */
    public interface CheckUpdateCallBack {
        void checkSuccess(int size);

        void checkFailed();
    }
}
