/* Stand-in for the update SDK: answers update checks from a store catalogue the host or a test fills. */
package com.huawei.updatesdk;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.util.HashMap;
import java.util.Map;

public final class UpdateSdkAPI {

    private static final int STATUS_UPDATE = 7;
    private static final int STATUS_NO_UPDATE = 3;
    /** The store's latest version by package. */
    private static final Map<String, ApkUpgradeInfo> CATALOGUE = new HashMap<>();

    private UpdateSdkAPI() {
    }

    /** Host/test hook: the store offers this version (replaces an earlier one of the same package). */
    public static void addUpgradeInfo(ApkUpgradeInfo info) {
        synchronized (CATALOGUE) {
            CATALOGUE.put(info.getPackage_(), info);
        }
    }

    /** Status 7 with "updatesdk_update_info" when the store has a version newer than the installed one, else 3. */
    public static void checkTargetAppUpdate(Context context, String packageName, CheckUpdateCallBack callBack) {
        ApkUpgradeInfo info;
        synchronized (CATALOGUE) {
            info = CATALOGUE.get(packageName);
        }
        Intent intent = new Intent();
        if (info != null && info.getVersionCode_() > new PackageManagerHelper(context).getPackageVersionCode(packageName)) {
            intent.putExtra("status", STATUS_UPDATE);
            intent.putExtra("updatesdk_update_info", info);
        } else {
            intent.putExtra("status", STATUS_NO_UPDATE);
        }
        callBack.onUpdateInfo(intent);
    }
}
