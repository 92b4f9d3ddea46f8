/* Stand-in for the HMS analytics client: logs the end of each service call. */
package com.huawei.hms.support.hianalytics;

import android.content.Context;

import com.huawei.hms.support.log.HMSLog;

public final class HiAnalyticsClient {

    private HiAnalyticsClient() {
    }

    public static void reportExit(Context context, String uri, String transactionId, int statusCode, int errorCode,
            int sdkVersion) {
        HMSLog.i("HiAnalyticsClient", "exit " + uri + " transactionId=" + transactionId + " statusCode=" + statusCode
                + " errorCode=" + errorCode + " sdkVersion=" + sdkVersion);
    }
}
