/* Stand-in for the HMS sign-in client: the sign-in page intent, sign-out and revoke. */
package com.huawei.hms.auth.api.signin;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

public class HuaweiIdSignInClient {

    /** Action of the stand-in sign-in page; the host answers it through onActivityResult. */
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    HuaweiIdSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Clears the current account. */
    public Task<Void> signOut() {
        HuaweiIdSignIn.current = null;
        return Tasks.fromResult(null);
    }

    /** Withdraws the app's authorization, which also ends the sign-in. */
    public Task<Void> revokeAccess() {
        HuaweiIdSignIn.current = null;
        return Tasks.fromResult(null);
    }
}
