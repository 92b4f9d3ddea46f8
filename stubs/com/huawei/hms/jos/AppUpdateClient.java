/* Stand-in for the HMS app update client: checks the calling app against the store and shows the update dialog. */
package com.huawei.hms.jos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        UpdateSdkAPI.checkTargetAppUpdate(context, context.getPackageName(), callBack);
    }

    /** A plain dialog naming the new version; a forced update cannot be dismissed by back. */
    public void showUpdateDialog(Activity activity, ApkUpgradeInfo info, boolean force) {
        new AlertDialog.Builder(activity)
                .setMessage("New version " + info.getVersion_() + " is available.")
                .setCancelable(!force)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
