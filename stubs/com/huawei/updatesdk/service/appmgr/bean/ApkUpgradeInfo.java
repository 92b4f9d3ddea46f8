/* Stand-in for the update SDK's upgrade info: a newer version of a package offered by the store. */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {

    private final String package_;
    private final int versionCode_;
    private final String version_;
    private final int size_;

    public ApkUpgradeInfo(String packageName, int versionCode, String versionName, int size) {
        this.package_ = packageName;
        this.versionCode_ = versionCode;
        this.version_ = versionName;
        this.size_ = size;
    }

    public String getPackage_() {
        return package_;
    }

    public int getVersionCode_() {
        return versionCode_;
    }

    public String getVersion_() {
        return version_;
    }

    /** Size in bytes. */
    public int getSize_() {
        return size_;
    }
}
