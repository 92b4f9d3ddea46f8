/* Stand-in for the HMS certification intent result: a Status and the certification page. */
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class CertificateIntentResult extends Result {

    private final Intent intent;

    public CertificateIntentResult(Status status, Intent intent) {
        super(status);
        this.intent = intent;
    }

    public Intent getCertificationIntent() {
        return intent;
    }
}
