/* Stand-in for the HMS IAP entry: gives the billing client; the pay page answers unpaid unless a test sets otherwise. */
package com.huawei.hms.support.api.iap.json;

import android.content.Context;

public final class Iap {

    static volatile int buyResult = IapClient.CLOSED;

    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }

    /** Test hook: the answer of every later pay page (0 paid; default 60000, closed unpaid). */
    public static void setBuyResult(int returnCode) {
        buyResult = returnCode;
    }
}
