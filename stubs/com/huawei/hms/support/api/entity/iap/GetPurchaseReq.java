/* Stand-in for the HMS IAP owned-purchases query: price type (0 consumable, 1 non-consumable) and position. */
package com.huawei.hms.support.api.entity.iap;

public class GetPurchaseReq {
    public int priceType;
    public String continuationToken;
}
