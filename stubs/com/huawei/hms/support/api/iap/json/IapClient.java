/* Stand-in for the HMS IAP client: pay page intent (refused with 60051 while the product is owned), its answer, and an in-memory store of owned purchases. */
package com.huawei.hms.support.api.iap.json;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class IapClient {

    /** Action of the stand-in pay page; the host answers it by handing the page's intent back (null: closed). */
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    static final int CLOSED = 60000;
    private static final int ALREADY_OWNED = 60051;
    private static final int UNKNOWN_PURCHASE = -1;
    /** Owned purchases by purchaseToken. */
    private static final Map<String, JSONObject> OWNED = new LinkedHashMap<>();

    IapClient() {
    }

    /** Refused with 60051 while an owned, unconsumed purchase has req.productId; else the pay page. */
    public Task<GetBuyIntentResult> getBuyIntentWithPrice(GetBuyIntentWithPriceReq req) {
        synchronized (OWNED) {
            for (JSONObject purchase : OWNED.values()) {
                if (purchase.optString("productId").equals(req.productId)) {
                    return Tasks.fromException(new IapApiException(new Status(ALREADY_OWNED, "product already owned")));
                }
            }
        }
        Intent page = new Intent(ACTION_PAY)
                .putExtra("productId", req.productId)
                .putExtra("priceType", req.priceType)
                .putExtra("productName", req.productName)
                .putExtra("amount", req.amount)
                .putExtra("currency", req.currency)
                .putExtra("country", req.country)
                .putExtra("sdkChannel", req.sdkChannel)
                .putExtra("serviceCatalog", req.serviceCatalog)
                .putExtra("developerPayload", req.developerPayload);
        return Tasks.fromResult(new GetBuyIntentResult(new Status(0, "success", page)));
    }

    /** Paid (set by Iap.setBuyResult(0)) and given the pay page's intent: a new owned purchase. */
    public BuyResultInfo getBuyResultInfoFromIntent(Intent data) {
        int code = Iap.buyResult;
        if (code == 0 && (data == null || data.getStringExtra("productId") == null)) {
            code = CLOSED;
        }
        if (code != 0) {
            return new BuyResultInfo(code, code == CLOSED ? "pay page closed, unpaid" : "pay failed", null);
        }
        String token = UUID.randomUUID().toString();
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("productId", data.getStringExtra("productId"))
                    .put("developerPayload", data.getStringExtra("developerPayload"))
                    .put("priceType", data.getIntExtra("priceType", 0))
                    .put("purchaseToken", token)
                    .put("orderId", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (OWNED) {
            OWNED.put(token, purchase);
        }
        return new BuyResultInfo(0, "success", purchase.toString());
    }

    /** The owned purchases of req.priceType, all at once (no continuation). */
    public Task<GetPurchasesResult> getPurchases(GetPurchaseReq req) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> items = new ArrayList<>();
        synchronized (OWNED) {
            for (JSONObject purchase : OWNED.values()) {
                if (purchase.optInt("priceType") == req.priceType) {
                    data.add(purchase.toString());
                    items.add(purchase.optString("productId"));
                }
            }
        }
        return Tasks.fromResult(new GetPurchasesResult(null, data, items));
    }

    public Task<ConsumePurchaseResult> consumePurchase(ConsumePurchaseReq req) {
        JSONObject removed;
        synchronized (OWNED) {
            removed = OWNED.remove(req.purchaseToken);
        }
        if (removed == null) {
            return Tasks.fromException(new IapApiException(new Status(UNKNOWN_PURCHASE, "unknown purchaseToken")));
        }
        return Tasks.fromResult(new ConsumePurchaseResult(new Status(0)));
    }
}
