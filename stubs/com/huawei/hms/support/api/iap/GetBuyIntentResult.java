/* Stand-in for the HMS IAP pay intent result: a Status whose resolution is the pay page. */
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class GetBuyIntentResult extends Result {

    public GetBuyIntentResult(Status status) {
        super(status);
    }
}
