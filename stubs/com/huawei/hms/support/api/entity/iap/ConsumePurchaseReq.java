/* Stand-in for the HMS IAP consume request: the purchase token to consume. */
package com.huawei.hms.support.api.entity.iap;

public class ConsumePurchaseReq {
    public String purchaseToken;
    public String developerChallenge;
}
