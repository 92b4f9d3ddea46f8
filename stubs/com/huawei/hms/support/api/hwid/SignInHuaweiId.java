/* Stand-in for the HMS signed-in account: open id, name, photo and age state. */
package com.huawei.hms.support.api.hwid;

import android.net.Uri;

public class SignInHuaweiId {

    private final String openId;
    private final String displayName;
    private final Uri photoUrl;
    private final int ageState;

    /** ageState: 1 adult, 0 minor, -1 unknown. */
    public SignInHuaweiId(String openId, String displayName, Uri photoUrl, int ageState) {
        this.openId = openId;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.ageState = ageState;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public int getAgeState() {
        return ageState;
    }

    @Override
    public String toString() {
        return "SignInHuaweiId{openId=" + openId + ", displayName=" + displayName + ", photoUrl=" + photoUrl
                + ", ageState=" + ageState + "}";
    }
}
