/* Stand-in for the HMS IAP pay request: the fields PayAdapterHuawei sets. */
package com.huawei.hms.support.api.entity.iap;

public class GetBuyIntentWithPriceReq {
    public String productId;
    public int priceType;
    public String productName;
    public String amount;
    public String sdkChannel;
    public String serviceCatalog;
    public String country;
    public String currency;
    public String developerPayload;
}
