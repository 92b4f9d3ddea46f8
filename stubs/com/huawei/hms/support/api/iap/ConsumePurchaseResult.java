/* Stand-in for the HMS IAP consume result: its Status. */
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class ConsumePurchaseResult extends Result {

    public ConsumePurchaseResult(Status status) {
        super(status);
    }
}
