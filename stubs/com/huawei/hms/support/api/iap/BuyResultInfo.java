/* Stand-in for the HMS IAP pay page answer: return code, message and purchase data JSON (null unless paid). */
package com.huawei.hms.support.api.iap;

public class BuyResultInfo {

    private final int returnCode;
    private final String errMsg;
    private final String inAppPurchaseData;

    public BuyResultInfo(int returnCode, String errMsg, String inAppPurchaseData) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }
}
