/* Stand-in for the HMS IAP owned-purchases answer: purchase data JSON, product ids, next position. */
package com.huawei.hms.support.api.iap;

import java.util.ArrayList;

public class GetPurchasesResult {

    private final String continuationToken;
    private final ArrayList<String> inAppPurchaseDataList;
    private final ArrayList<String> itemList;

    public GetPurchasesResult(String continuationToken, ArrayList<String> inAppPurchaseDataList, ArrayList<String> itemList) {
        this.continuationToken = continuationToken;
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.itemList = itemList;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public ArrayList<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public ArrayList<String> getItemList() {
        return itemList;
    }
}
