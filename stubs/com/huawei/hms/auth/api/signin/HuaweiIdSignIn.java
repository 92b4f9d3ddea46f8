/* Stand-in for HMS sign-in: takes the account from the sign-in page's answer and keeps it as the current one. */
package com.huawei.hms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public final class HuaweiIdSignIn {

    /** Status of a sign-in page closed without an account. */
    private static final int SIGN_IN_CANCELLED = 1;

    static volatile SignInHuaweiId current;

    private HuaweiIdSignIn() {
    }

    public static HuaweiIdSignInClient getClient(Activity activity, HuaweiIdSignInOptions options) {
        return new HuaweiIdSignInClient();
    }

    /** The signed-in account, or null. */
    public static SignInHuaweiId getLastSignedInAccount(Context context) {
        return current;
    }

    /**
     * Reads the sign-in page's answer: extras "openId", "displayName", "photoUrl" (optional) and
     * "ageState" (1 adult, 0 minor, -1 unknown; absent = -1). The account becomes the current one.
     */
    public static Task<SignInHuaweiId> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            return Tasks.fromException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in page closed")));
        }
        String photoUrl = data.getStringExtra("photoUrl");
        SignInHuaweiId account = new SignInHuaweiId(data.getStringExtra("openId"),
                data.getStringExtra("displayName"), photoUrl == null ? null : Uri.parse(photoUrl),
                data.getIntExtra("ageState", -1));
        current = account;
        return Tasks.fromResult(account);
    }
}
