/*
 * Runs the Huawei pay adapter against TestHost's store (Iap) and its verification server. Cases
 * covered are consumable and subscription purchases, store refusals, failed verification and the
 * later recovery of missing orders. pay builds a ChannelPayInfo whose product id is "gem-" plus
 * isRepeated, starts the purchase, answers any pay page with a chosen buy result through
 * onActivityResult, then runs the main Looper until a new answer arrives. Owned purchases persist
 * in the store between calls, so setUp and tearDown consume everything owned. tearDown also resets
 * the buy result to 60000, the value a cancelled page answers with.
 */
package com.drateno.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.sdk.TestHost;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.json.Iap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayAdapterHuaweiTest {

    private Activity activity;
    /**
     * Each answer is {code, errorCode, msg} in arrival order; tests index it by the order of their
     * pay calls.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = TestHost.start();
        // A running verification server is the default; single tests stop it to force unverified
        // orders.
        TestHost.server();
        consumeOwned();
    }

    @After
    public void tearDown() throws Exception {
        Iap.setBuyResult(60000);
        consumeOwned();
    }

    /** Purchases still owned from other tests would be found by the missing-order query. */
    private void consumeOwned() throws Exception {
        // Clears both price types: consumables show up under 0, and the other kinds under 1 in the
        // tests below.
        for (int type = 0; type <= 1; type++) {
            for (String data : owned(type)) {
                ConsumePurchaseReq req = new ConsumePurchaseReq();
                // Each owned entry is JSON text, and its purchaseToken is what consumePurchase
                // needs.
                req.purchaseToken = new JSONObject(data).getString("purchaseToken");
                Iap.getIapClient(activity).consumePurchase(req);
            }
        }
    }

    @Test
    public void closedPayPageAnswersCancelledAndOwnedAnswersWithoutPurchaseDataFail() throws Exception {
        pay("order-1", 1, 60000);
        // A page answered with 60000 gives code 2, with 60000 as errorCode.
        assertEquals(2, answers.get(0)[0]);
        assertEquals(60000, answers.get(0)[1]);
        // 60051 and 60053 are answered with code 0 and the store code as errorCode.
        pay("order-1", 1, 60051);
        pay("order-1", 1, 60053);
        assertEquals(0, answers.get(1)[0]);
        assertEquals(60051, answers.get(1)[1]);
        assertEquals(0, answers.get(2)[0]);
        assertEquals(60053, answers.get(2)[1]);
    }

    @Test
    public void paidConsumableIsVerifiedConsumedAndAnswersItsToken() throws Exception {
        pay("order-2", 1, 0);
        assertEquals(1, answers.get(0)[0]);
        assertEquals(0, answers.get(0)[1]);
        // On success msg is JSON that carries productId and a non-empty token.
        JSONObject msg = new JSONObject((String) answers.get(0)[2]);
        assertEquals("gem-1", msg.getString("productId"));
        assertTrue(msg.getString("token").length() > 0);
        // A consumable is consumed after verification, so nothing stays owned.
        assertTrue(owned(0).isEmpty());
    }

    @Test
    public void unverifiedOrderAnswers209IsSavedOnceAndBuyingTheOwnedProductAgainRecoversIt() throws Exception {
        TestHost.stopServer(); // the verification server is down
        pay("order-3", 1, 0);
        pay("order-3", 1, 0); // still owned: the store refuses (60051), the recovery fails to verify
        assertEquals(0, answers.get(0)[0]);
        // 209 is the errorCode when verification fails, and the purchase stays owned.
        assertEquals(209, answers.get(0)[1]);
        assertEquals(209, answers.get(1)[1]);
        // Both failed attempts are for order-3, yet only one record is saved under
        // MissOrderProductData.
        JSONArray saved = new JSONArray(Yodo1SharedPreferences.getString(activity, "MissOrderProductData"));
        assertEquals(1, saved.length());
        assertEquals("order-3", saved.getJSONObject(0).getString("orderId"));
        assertEquals("gem-1", saved.getJSONObject(0).getString("productId"));
        assertEquals(1, owned(0).size());
        TestHost.server();
        // With the server back, buying the still-owned gem-1 for a new order recovers the old
        // purchase: the answer names gem-1, and the item is consumed.
        pay("order-4", 1, 0);
        assertEquals(1, answers.get(2)[0]);
        assertEquals("gem-1", new JSONObject((String) answers.get(2)[2]).getString("productId"));
        assertTrue(owned(0).isEmpty());
    }

    @Test
    public void failedPayPageFindsNothingOwnedAndSavesTheOrder() throws Exception {
        // A buy result of 1 with nothing owned answers code 0, errorCode 0 and saves the order for
        // later recovery.
        pay("order-5", 1, 1);
        assertEquals(0, answers.get(0)[0]);
        assertEquals(0, answers.get(0)[1]);
        String saved = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        assertEquals("order-5", new JSONArray(saved).getJSONObject(0).getString("orderId"));
    }

    @Test
    public void paidSubscriptionIsVerifiedButNotConsumed() throws Exception {
        // isRepeated 2 gives gem-2, which is verified and answered but still owned afterwards
        // under price type 1.
        pay("order-6", 2, 0);
        assertEquals(1, answers.get(0)[0]);
        assertEquals("gem-2", new JSONObject((String) answers.get(0)[2]).getString("productId"));
        assertEquals(1, owned(1).size());
    }

    @Test
    public void missingOrdersOfBothKindsAreVerifiedAndConsumablesConsumed() throws Exception {
        TestHost.stopServer(); // the verification server is down
        // order-7 fails verification and stays owned as a consumable.
        pay("order-7", 1, 0);
        TestHost.server();
        // order-8 succeeds with isRepeated 0 while order-7 is still owned.
        pay("order-8", 0, 0);
        assertEquals(1, answers.get(1)[0]);
        List<Object> found = queryMissOrder();
        // found holds the code, then one "orderId/isRepeated" entry per recovered order: code 1
        // plus two orders gives size 3.
        assertEquals(3, found.size());
        assertEquals(1, found.get(0));
        assertTrue(found.contains("order-7/1"));
        assertTrue(found.contains("order-8/0"));
        // The recovered consumable is consumed, while the order-8 purchase stays owned under price
        // type 1.
        assertTrue(owned(0).isEmpty());
        assertEquals(1, owned(1).size());
    }

    @Test
    public void missingOrderQueryAnswersEmptyWithNothingOwnedOrNothingVerified() throws Exception {
        // With nothing owned, the query answers code 0 and an empty list.
        assertEquals(Collections.<Object>singletonList(0), queryMissOrder());
        TestHost.stopServer(); // the verification server is down
        pay("order-9", 1, 0);
        pay("order-10", 0, 0);
        // With the server down, owned purchases cannot be verified, so the query again answers
        // only code 0 and both purchases stay owned.
        assertEquals(Collections.<Object>singletonList(0), queryMissOrder());
        assertEquals(1, owned(0).size());
        assertEquals(1, owned(1).size());
    }

    /**
     * Records the code, then one entry per product. runUntil with size 0 waits until at least the
     * code has been added.
     */
    private List<Object> queryMissOrder() throws Exception {
        final List<Object> found = new ArrayList<>();
        TestHost.hw().getPayAdapter().queryMissOrder(activity, new ChannelSDKRequestProductCallback() {
            @Override
            public void onResult(int code, List<ChannelPayInfo> products) {
                found.add(code);
                for (ChannelPayInfo p : products) {
                    found.add(p.getOrderId() + "/" + p.isRepeated());
                }
            }
        });
        runUntil(found, 0);
        return found;
    }

    /** Pays through the pay page, if the store opens one, answered with buyResult and handed back as the host does. */
    private void pay(String orderId, int isRepeated, int buyResult) throws Exception {
        ChannelPayInfo info = new ChannelPayInfo();
        info.setProductId("gem-" + isRepeated);
        info.setProductName("Gems");
        info.setProductPrice("6");
        info.setOrderId(orderId);
        info.setIsRepeated(isRepeated);
        // before marks how many answers already existed, so runUntil waits for this call's own
        // answer.
        int before = answers.size();
        TestHost.hw().getPayAdapter().pay(activity, info, null, "", null, new ChannelSDKCallback() {
            @Override
            public void onResult(int code, int errorCode, String msg) {
                answers.add(new Object[]{code, errorCode, msg});
            }
        });
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // When no page was started, the adapter answers without onActivityResult and buyResult
        // goes unused.
        if (page != null) {
            // The buy result is set before onActivityResult reads the page, then reset to 60000 so
            // later pages default to cancelled.
            Iap.setBuyResult(buyResult);
            // 40002 is the request code the pay page is handed back with.
            TestHost.hw().getBasicAdapter().onActivityResult(activity, 40002, Activity.RESULT_OK, page.intent);
            Iap.setBuyResult(60000);
        }
        runUntil(answers, before);
    }

    /**
     * Lists the purchase data strings still owned under the given price type.
     */
    private List<String> owned(int priceType) {
        GetPurchaseReq req = new GetPurchaseReq();
        req.priceType = priceType;
        return Iap.getIapClient(activity).getPurchases(req).getResult().getInAppPurchaseDataList();
    }

    /** Runs the main Looper, delayed posts included, until the list grows past size. */
    private static void runUntil(final List<?> answer, final int size) throws Exception {
        // Each call advances the main Looper by 200 ms of virtual time, which also runs delayed
        // posts, then reports whether the list has grown past size.
        TestHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return answer.size() > size;
            }
        });
    }
}
