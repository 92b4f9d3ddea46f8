/*
 * Runs one in-app purchase through the HMS IAP client and reconciles purchases that were paid but
 * never delivered. pay() asks the IAP client for a buy intent at a given price and starts its
 * resolution. onActivityResult reads the returned purchase JSON and hands it to toConsume, which
 * verifies the order with the server through orderVerifyforOPS and, for consumables, consumes the
 * purchase only after verification passes. When the item is already owned or the result is
 * abnormal, toPayMissOrder searches the owned-purchase list, and queryMissOrder scans both price
 * types and verifies every purchase it finds. The fields payInfo, payCallBack and isRepeated hold
 * the state of the latest pay() call and are read by these later steps, so pay() must come first.
 */
package com.drateno.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Drateno 华为支付对接示例，以供参考
 *
 */
public class PayAdapterHuawei extends PayAdapterBase {

    /**
     * Request codes given to startResolutionForResult and matched in onActivityResult; they must
     * stay distinct, or a result would reach the wrong branch.
     */
    private final int REQ_CODE_NOT_LOGIN = 40001;// 没有登录
    private final int REQ_CODE_GO_PAY = 40002;// 获取支付参数
    private final int REQ_CODE_GO_AGREEMENT = 60055; // 用户协议还未同意

    /**
     * Order of the purchase in progress, set by pay(). toPayMissOrder dereferences it without a
     * null check, so that path needs a prior pay(). The verification error paths also cache this
     * field through saveProductDatatoLocal.
     */
    private ChannelPayInfo payInfo;
    private ChannelSDKCallback payCallBack = null;
    /**
     * Copied from payInfo in pay(). A value of 1 is sent as priceType 0 and any other value as
     * priceType 1; toConsume compares it with SkuType.Consumables.val() to choose between
     * verify-then-consume and verify only.
     */
    private int isRepeated = 1; // 0:非消耗型 1：可重复购买的商品

    /**
     * Bound to the looper of the thread that constructs the adapter; toConsumeMissOrder posts its
     * staggered verification runnables here, so they run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Cumulative delay in milliseconds for miss-order requests. Each scheduled request first adds
     * 190, so three purchases post at 190, 380 and 570 ms. Nothing in this class resets it, so a
     * later run continues from the last value.
     */
    private long timeDuration = 0L;


    /**
     * Constant channel version reported to PayAdapterBase.
     */
    @Override
    public String getChannelVersion(Activity activity) {
        return "2";
    }

    /**
     * Overrides of PayAdapterBase that declare a login requirement and server-side order
     * verification, but no order query.
     */
    @Override
    public boolean needLogin(Activity activity) {
        return true;
    }

    @Override
    public boolean needQueryOrder(Activity activity) {
        return false;
    }

    @Override
    public boolean needVerifyOrder(Activity activity) {
        return true;
    }

    /**
     * 华为支付入口
     *
     * @param activity   调用此接口的Activity实例
     * @param payInfo    待支付商品信息，详见 {@link ChannelPayInfo }
     * @param payElement 渠道支付点配置数据
     * @param extraParam 附加参数
     * @param user       有效的登录用户
     * @param callback   支付结果回调，详见 {@link ChannelSDKCallback}
     */
    @Override
    public void pay(final Activity activity, final ChannelPayInfo payInfo, Element payElement, String extraParam, User user, final ChannelSDKCallback callback) {
        // Kept in fields because the outcome arrives later in onActivityResult or in the
        // miss-order paths, which report through payCallBack and read payInfo and isRepeated.
        payCallBack = callback;
        this.payInfo = payInfo;
        isRepeated = payInfo.isRepeated();
        YLog.i("HW  huawei,begin pay");
        final GetBuyIntentWithPriceReq getBuyIntentWithPriceReq = new GetBuyIntentWithPriceReq();
        getBuyIntentWithPriceReq.productId = payInfo.getProductId();
        // Maps the repeat flag to the IAP price type: isRepeated 1 gives priceType 0 and anything
        // else gives 1. toPayMissOrder uses the same mapping and queryMissOrder reverses it.
        getBuyIntentWithPriceReq.priceType = isRepeated == 1 ? 0 : 1;
        getBuyIntentWithPriceReq.productName = payInfo.getProductName();
        // Locale.US keeps the decimal separator a dot on any device locale, and the two-decimal
        // format turns "6" into "6.00" and "12.5" into "12.50". A non-numeric price throws
        // NumberFormatException out of pay() before any request is made.
        getBuyIntentWithPriceReq.amount = String.format(Locale.US, "%.2f", Double.valueOf(payInfo.getProductPrice()));
        getBuyIntentWithPriceReq.sdkChannel = "1";
        getBuyIntentWithPriceReq.serviceCatalog = "X6";
        getBuyIntentWithPriceReq.country = "CN";
        getBuyIntentWithPriceReq.currency = "CNY";
        // The platform order id travels as developerPayload and comes back under that key in the
        // purchase JSON. toConsume, toPayMissOrder and queryMissOrder read it there as the order
        // id.
        getBuyIntentWithPriceReq.developerPayload = payInfo.getOrderId();
        // The request is asynchronous, so pay() returns at once and the outcome reaches the caller
        // only through the listeners below or through onActivityResult.
        Task<GetBuyIntentResult> task = Iap.getIapClient(activity).getBuyIntentWithPrice(getBuyIntentWithPriceReq);
        task.addOnSuccessListener(new OnSuccessListener<GetBuyIntentResult>() {
            @Override
            public void onSuccess(GetBuyIntentResult result) {
                // getBuyIntentWithPriceReq调用成功，等待并检查支付结果。
                if (result == null) {
                    // A null result returns without calling the callback, so the caller gets no
                    // outcome in that case.
                    return;
                }
                final Status status = result.getStatus();
                final String statusMessage = status.getStatusMessage();
                final int statusCode = status.getStatusCode();
                final String errorString = status.getErrorString();
                YLog.i("HW  getBuyIntentWithPrice" + statusCode +statusMessage +errorString);
                try {
                    // This opens the checkout screen; its outcome comes back to onActivityResult
                    // under REQ_CODE_GO_PAY. If the launch throws, the failure is reported right
                    // away with result 0 and the IAP status code.
                    status.startResolutionForResult(activity, REQ_CODE_GO_PAY);
                } catch (Exception exp) {
                    exp.printStackTrace();
                    callback.onResult(0, statusCode, "StatusMessage:" + statusMessage + " ErrorString:" + errorString);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only IapApiException is inspected; any other exception type ends here without a
                // callback.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    final Status status = apiException.getStatus();
                    final int statusCode = status.getStatusCode();
                    final String errorString = status.getErrorString();
                    YLog.i("HW  getBuyIntentWithPrice\u9519\u8bef\u7801\uff1a" + statusCode);
                    YLog.i("HW  getBuyIntentWithPrice\u9519\u8bef\u4fe1\u606f\uff1a" + errorString);
                    if (statusCode == 60051) {
                        // 用户已拥有该商品，需要检查是否漏单
                        YLog.i("HW  \u5df2\u62e5\u6709\u8be5\u5546\u54c1,\u8fdb\u5165\u6f0f\u5355\u8865\u5355\u903b\u8f91");
                        // isLastOrder false lets a consumable match by product id as well as by
                        // order id in toPayMissOrder.
                        toPayMissOrder(activity,false); // 查询漏单订单列表，逐个验单和消耗
                    } else if (statusCode == -1) {
                        // payCallBack is the same object as callback here, because pay() assigned
                        // it first.
                        if (payCallBack != null) {
                            payCallBack.onResult(0, statusCode, errorString);
                        }
                    } else if (statusCode == 60055) {
                        // 需要用户同意支付协议
                        try {
                            // The agreement screen returns under REQ_CODE_GO_AGREEMENT, and that
                            // branch in onActivityResult only reports failure, so the user has to
                            // start pay() again.
                            status.startResolutionForResult(activity, REQ_CODE_GO_AGREEMENT);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                            callback.onResult(0, statusCode, errorString);
                        }
                    } else {
                        // 其他外部错误
                        callback.onResult(0, statusCode, errorString);
                    }
                }
            }
        });
    }

    /**
     * Activity返回结果，由此SDK进行支付回调的传递。
     *
     * @param activity      调用此接口的Activity实例
     * @param requestCode   与startActivityForResult(Intent intent, int requestCode)中的requestCode对应
     * @param resultCode    startActivityForResult返回的结果码
     * @param data          startActivityForResult返回的返回数据
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code; codes other than the three constants are ignored. Each
        // branch reports through payCallBack, so it acts only after a pay() in this instance.
        if (requestCode == REQ_CODE_NOT_LOGIN) {
            // Assumes the returned intent and its extras are non-null; the value read is only
            // logged, and the branch always reports failure code 103.
            Bundle bundle = data.getExtras();
            int isSupported = bundle.getInt("returnCode");

            YLog.i("HW  isBillingSupported: " + isSupported);
            if (payCallBack != null) {
                payCallBack.onResult(0, 103, "\u4e0b\u5355\u5931\u8d25,\u53c2\u6570\u83b7\u53d6\u5f02\u5e38");
            }
        } else if (requestCode == REQ_CODE_GO_PAY) {
            // Parses the returned intent. getInAppPurchaseData is the purchase JSON string that
            // toConsume later parses for purchaseToken, productId, developerPayload and orderId.
            BuyResultInfo buyResultInfo = Iap.getIapClient(activity).getBuyResultInfoFromIntent(data);
            int returnCode = buyResultInfo.getReturnCode();
            String errMsg = buyResultInfo.getErrMsg();
            YLog.i("HW  \u652f\u4ed8\u7ed3\u679c: " + returnCode);
            String dinfo = buyResultInfo.getInAppPurchaseData();
            YLog.i("HW  \u652f\u4ed8\u7ed3\u679c\u4fe1\u606f: " + dinfo);
            // Codes 0, 60051 and 60053 go on to server verification, 60000 is reported as result
            // 2, and every other code falls back to searching the owned purchases.
            switch (returnCode) {
                case 0: // 支付成功
                case 60051: // 已经拥有该商品，同样去验单发货
                case 60053:
                    // Any exception thrown while toConsume parses dinfo, such as a missing key or
                    // a null string, is reported here as result 0 with the IAP return code. Once
                    // the verification request is sent, outcomes arrive only through payCallBack.
                    try {
                        YLog.i("HW  \u652f\u4ed8\u6210\u529f\uff0c\u8fdb\u5165\u9a8c\u5355\u53d1\u8d27\u903b\u8f91");
                        toConsume(activity, dinfo);
                    }catch (Exception exp){
                        if (payCallBack != null) {
                            payCallBack.onResult(0, returnCode, errMsg);
                        }
                    }
                    break;
                case 60000: // 用户取消支付
                    if (payCallBack != null) {
                        payCallBack.onResult(2, returnCode, errMsg);
                    }
                    break;

                default:
                    YLog.i("HW  \u5f02\u5e38\uff0c\u8fdb\u5165\u6f0f\u5355\u8865\u5355\u903b\u8f91");
                    // isLastOrder true means a consumable must match by order id in
                    // toPayMissOrder, and a product-id match is not accepted for it.
                    toPayMissOrder(activity,true);  // 其他异常，检查有无漏单
                    break;
            }
        } else if (requestCode == REQ_CODE_GO_AGREEMENT) {
            // Returning from the agreement screen is always reported as failure, with result 0 and
            // error code 0, carrying this log text.
            String msg = "HW  \u5f02\u5e38\uff0c\u652f\u4ed8\u8ba4\u8bc1\u534f\u8bae\u754c\u9762\u56de\u6765";
            YLog.i(msg);
            if (payCallBack != null) {
                payCallBack.onResult(0, 0, msg);
            }
        }
    }

    /**
     * 漏单查询实现接口，需支持所有商品漏单查询
     *
     * @param activity                       调用此接口的Activity实例
     * @param channelSDKRequestProductCallback 漏单查询结果回调，将所有成功支付的商品信息作为参数回调
     * @return boolean true 该接口将进行漏单查询 false 该接口不需要进行漏单查询
     */
    @Override
    public boolean queryMissOrder(final Activity activity, final ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        // The two price-type queries run concurrently; their replies are gathered in
        // purchasesdProduct and counted in the static listAsyncFlag, and toConsumeMissOrder starts
        // verification only once both replies have been counted.
        YLog.i("HW  , queryMissOrder");
        // Shared by both replies, so the second reply sees the entries added by the first and
        // passes the combined list on.
        final List<ChannelPayInfo> purchasesdProduct = new ArrayList<>();
        // Reset because the same static counter is reused by toConsumeMissOrder to count finished
        // verifications.
        listAsyncFlag = 0;
        // 依次查询消耗型(0)和非消耗型(1)商品
        for (int i = 0; i <= 1; i++) {
            // The loop creates a fresh request per price type, 0 and then 1; each listener reads
            // its own req.priceType to set the repeat flag.
            final GetPurchaseReq req = new GetPurchaseReq();
            req.priceType = i;
            // Both price types and toPayMissOrder read the one continuationToken key, and
            // whichever reply arrives last overwrites it.
            String continuationToken = Yodo1SharedPreferences.getString(activity, "continuationToken");
            // 存在上次保存的continuationToken时，从该位置继续查询
            if (!TextUtils.isEmpty(continuationToken)) {
                req.continuationToken = continuationToken;
            }
            // The client is built from the application context here, while pay() and the consume
            // calls use the activity.
            Task<GetPurchasesResult> task = Iap.getIapClient(activity.getApplication()).getPurchases(req);
            task.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
                @Override
                public void onSuccess(GetPurchasesResult result) {
                    // The reply is counted before the null check, so a null result still counts as
                    // one of the two replies but does not call toConsumeMissOrder itself.
                    listAsyncFlag++;
                    if (result != null) {
                        // continuationToken表示此次查询到的位置信息，需要存储，下次查询可从此处继续查。
                        Yodo1SharedPreferences.put(activity, "continuationToken", result.getContinuationToken());
                        // Each entry is a purchase JSON string; the fields are mapped as
                        // purchaseToken to extra, developerPayload to order id and orderId to
                        // channelFid.
                        ArrayList<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                        // This call sits outside the try, so a null list throws here instead of
                        // reaching the catch below.
                        YLog.i("HW  queryMissOrder inAppPurchaseDataList:" + inAppPurchaseDataList.toString());
                        try {
                            for (int j = 0; j < inAppPurchaseDataList.size(); j++) {
                                JSONObject orderJson = new JSONObject(inAppPurchaseDataList.get(j));
                                String productId = orderJson.getString("productId");
                                String orderId = orderJson.getString("developerPayload");
                                String purchaseToken = orderJson.getString("purchaseToken");
                                String channelOrderid = orderJson.getString("orderId"); //华为订单号
                                ChannelPayInfo payChannelInfo = new ChannelPayInfo();
                                payChannelInfo.setProductId(productId);
                                payChannelInfo.setExtra(purchaseToken);
                                payChannelInfo.setOrderId(orderId); // Yodo1平台订单
                                payChannelInfo.setChannelFid(channelOrderid); //华为订单号
                                // Reverses the mapping from pay(): priceType 0 marks the purchase
                                // repeatable (1) and priceType 1 marks it non-repeatable (0).
                                payChannelInfo.setIsRepeated(req.priceType == 0 ? 1 : 0);
                                purchasesdProduct.add(payChannelInfo);
                            }
                            // 查询是否有可补单的订单
                            toConsumeMissOrder(activity, purchasesdProduct, listAsyncFlag, channelSDKRequestProductCallback);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                            // On a parse error, the entries added before the bad one are kept and
                            // the reply is still passed on, so the two-reply count can reach 2.
                            toConsumeMissOrder(activity, purchasesdProduct, listAsyncFlag, channelSDKRequestProductCallback);
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed query also counts as a reply, so one failing price type does not
                    // stop the other's purchases from being processed.
                    listAsyncFlag++;
                    if (e instanceof IapApiException) {
                        Status status = ((IapApiException) e).getStatus();
                        int statuscode = status.getStatusCode();
                        YLog.i("HW  getPurchases faile code:" + statuscode);
                    }
                    toConsumeMissOrder(activity, purchasesdProduct, listAsyncFlag, channelSDKRequestProductCallback);
                }
            });
        }
        // Always true; the purchases found arrive later through channelSDKRequestProductCallback.
        return true;
    }
    /**
     * Static, so it is shared by every instance. It is used in two phases: first it counts the two
     * query replies, then it counts finished verifications against the purchase count.
     */
    private static int listAsyncFlag = 0;
    /**
     * Acts only when a callback exists and count is 2. For example, the first reply arrives with
     * count 1 and returns at once, and the second arrives with count 2 and proceeds. An empty list
     * is reported as result 0 with an empty list.
     */
    private void toConsumeMissOrder(final Activity activity, final List<ChannelPayInfo> purchasesdProduct, final int count, final ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        if (channelSDKRequestProductCallback != null && count == 2) {
            if (purchasesdProduct == null || purchasesdProduct.isEmpty()) {
                channelSDKRequestProductCallback.onResult(0, Collections.<ChannelPayInfo>emptyList());
                return;
            }
            for (int j = 0; j < purchasesdProduct.size(); j++) {
                YLog.i("HW  \u6f0f\u5355\u8fd4\u56de\u5546\u54c1\u4fe1\u606fproductId:" + purchasesdProduct.get(j).getProductId() + " orderId\u4e3a\uff1a " + purchasesdProduct.get(j).getOrderId());
            }
            // 补单操作，全部完成后回调
            listAsyncFlag = 0;//补单计数归0
            // Collects the purchases to report. The callback fires once, when the counter equals
            // size, whichever order the asynchronous completions arrive in; with size 3, the third
            // completion reports result 1 and the list, or 0 and an empty list if nothing was
            // added.
            final ArrayList<ChannelPayInfo> successfulConsumes = new ArrayList<>();
            final int size = purchasesdProduct.size();
            for (int i = 0; i < size; i++) {
                final ChannelPayInfo payInfo = purchasesdProduct.get(i);
                // Repeatable purchases (1) are verified first and consumed only on success; all
                // others are verified alone in the else branch.
                if (payInfo.isRepeated() == 1) { // 消耗型
                    // Requests are spaced out by the growing timeDuration instead of being sent
                    // together.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            YLog.i("HW \u6f0f\u5355orderVerify,\u6d88\u8017\u578b\u5546\u54c1orderId\uff1a" + payInfo.getOrderId() + " productId:" + payInfo.getProductId() + " \u5ef6\u65f6req:" + timeDuration);
                            // 先验单，成功后再消耗
                            orderVerifyforOPS(activity, payInfo.getExtra(), payInfo.getProductId(), payInfo.getOrderId(), payInfo.getChannelFid(), payInfo.isRepeated(), new ChannelSDKCallback() {
                                @Override
                                public void onResult(int pcallbackCode, int perrorCode, String pmsg) {
                                    YLog.i("HW  \u6d88\u8017\u578b\u5546\u54c1\u5f00\u59cb\u6d88\u8017,notifyOps,and \u79fb\u9664\u8be5\u8ba2\u5355\u4fe1\u606f:" + payInfo.getOrderId() + "  status:" + pcallbackCode);
                                    // An unverified purchase is not consumed; the else branch
                                    // counts it without adding it to the list.
                                    if (pcallbackCode == 1) {
                                        ConsumePurchaseReq consumeOwnedPurchaseReq = new ConsumePurchaseReq();
                                        // 从查询商品的结果中获取。
                                        consumeOwnedPurchaseReq.purchaseToken = payInfo.getExtra();
                                        // The platform order id is sent as developerChallenge on
                                        // the consume request.
                                        consumeOwnedPurchaseReq.developerChallenge = payInfo.getOrderId();
                                        Task<ConsumePurchaseResult> task = Iap.getIapClient(activity).consumePurchase(consumeOwnedPurchaseReq);
                                        task.addOnSuccessListener(new OnSuccessListener<ConsumePurchaseResult>() {
                                            @Override
                                            public void onSuccess(ConsumePurchaseResult consumePurchaseResult) {
                                                // Added and counted only after the consume call
                                                // returns; the completion check below runs in every
                                                // outcome branch, so whichever purchase finishes
                                                // last sends the report.
                                                successfulConsumes.add(payInfo);
                                                listAsyncFlag++; // 消耗完成后计数
                                                if (listAsyncFlag == size) {
                                                    YLog.i("HW \u6f0f\u5355\u8865\u5355\u5b8c\u6bd5\uff0c\u5171\uff1a" + successfulConsumes.size());
                                                    if (!successfulConsumes.isEmpty()) {
                                                        channelSDKRequestProductCallback.onResult(1, successfulConsumes);
                                                    } else {
                                                        channelSDKRequestProductCallback.onResult(0, Collections.<ChannelPayInfo>emptyList());
                                                    }
                                                }
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                YLog.i("HW  \u6d88\u8017\u578b\u5546\u54c1\u6d88\u8017\u6389,notifyOps,and \u79fb\u9664\u8be5\u8ba2\u5355\u4fe1\u606f:" + payInfo.getOrderId() + "  status:onFailure");
                                                if (e instanceof IapApiException) {
                                                    Status status = ((IapApiException) e).getStatus();
                                                    int statuscode = status.getStatusCode();
                                                    // 错误可根据该状态码获取错误信息及解决方案。
                                                    YLog.i("HW  consumePurchase faile code:" + statuscode);
                                                }
                                                successfulConsumes.add(payInfo); // 消耗失败也作为成功返回
                                                // Counted like a success, so a failed consume still
                                                // lets the total reach size.
                                                listAsyncFlag++; // 消耗失败后依旧 ++
                                                if (listAsyncFlag == size) {
                                                    YLog.i("HW \u6f0f\u5355\u8865\u5355\u5b8c\u6bd5\uff0c\u5171\uff1a" + successfulConsumes.size());
                                                    if (!successfulConsumes.isEmpty()) {
                                                        channelSDKRequestProductCallback.onResult(1, successfulConsumes);
                                                    } else {
                                                        channelSDKRequestProductCallback.onResult(0, Collections.<ChannelPayInfo>emptyList());
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // Verification failed: the purchase is counted toward size
                                        // but not added, so it is missing from the report.
                                        listAsyncFlag++;
                                        if (listAsyncFlag == size) {
                                            YLog.i("HW \u6f0f\u5355\u8865\u5355\u5b8c\u6bd5\uff0c\u5171\uff1a" + successfulConsumes.size());
                                            if (!successfulConsumes.isEmpty()) {
                                                channelSDKRequestProductCallback.onResult(1, successfulConsumes);
                                            } else {
                                                channelSDKRequestProductCallback.onResult(0, Collections.<ChannelPayInfo>emptyList());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }, timeDuration += 190); // 每个请求按递增的延时依次发送

                } else { //非消耗型，直接验单
                    YLog.i("HW \u6f0f\u5355\u6d88\u8017\u6210\u529f,\u975e\u6d88\u8017\u578b\u5546\u54c1productId\uff1a" + payInfo.getProductId() + " orderId:" + payInfo.getOrderId() + " \u5ef6\u65f6req:" + timeDuration);
                    // Non-repeatable purchases are only verified with the server, still on the
                    // staggered handler schedule.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            orderVerifyforOPS(activity, payInfo.getExtra(), payInfo.getProductId(), payInfo.getOrderId(), payInfo.getChannelFid(), payInfo.isRepeated(), new ChannelSDKCallback() {
                                @Override
                                public void onResult(int pcallbackCode, int perrorCode, String pmsg) {
                                    // Incremented for every outcome before the check below, so
                                    // each purchase counts exactly once toward size.
                                    listAsyncFlag++;
                                    YLog.e("HW  \u975e\u6d88\u8017\u578b\u5546\u54c1\u6d88\u8017\u6389,notifyOps,and size" + size + ", listAsyncFlag:" + listAsyncFlag + "  \u79fb\u9664\u8be5\u8ba2\u5355\u4fe1\u606f:" + payInfo.getOrderId());
                                        // Only verified purchases are reported back.
                                        if (pcallbackCode == 1) {
                                            successfulConsumes.add(payInfo);
                                        }
                                        YLog.i("HW  orderVerifyforOPS code:" + pcallbackCode + ", listAsyncFlag:" + listAsyncFlag + "  errorCode:" + perrorCode);
                                        if (listAsyncFlag == size) {
                                            YLog.i("HW \u6f0f\u5355\u8865\u5355\u5b8c\u6bd5\uff0c\u5171\uff1a" + successfulConsumes.size());
                                            if (!successfulConsumes.isEmpty()) {
                                                channelSDKRequestProductCallback.onResult(1, successfulConsumes);
                                            } else {
                                                channelSDKRequestProductCallback.onResult(0, Collections.<ChannelPayInfo>emptyList());
                                            }
                                        }

                                }
                            });
                        }
                    }, timeDuration += 190);
                }
            }
        }
    }
    /**
     * Keeps a JSON array of unfinished orders in shared preferences under MissOrderProductData. A
     * new entry is appended only if its order id is not already stored, and a null payInfo clears
     * the key.
     */
    private void saveProductDatatoLocal(Activity activity, ChannelPayInfo payInfo) {
        String data = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("Yodo1PayHelper \u83b7\u53d6\u672c\u5730\u7f13\u5b58\u7684\u8ba2\u5355\u4fe1\u606f " + data);
        // Order ids already stored, used to skip duplicates; entries without an orderId are not
        // counted.
        List<String> listOrderId = new ArrayList<>();
        try {
            JSONArray array;
            if (TextUtils.isEmpty(data)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String orderId = object.optString("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        listOrderId.add(orderId);
                    }
                }
            }
            // A duplicate order id leaves the array unchanged, although it is still logged below.
            if (payInfo != null && !listOrderId.contains(payInfo.getOrderId())) {
                JSONObject object = new JSONObject();
                object.put("orderId", payInfo.getOrderId());
                object.put("paytime", payInfo.getPaytime());
                object.put("productId", payInfo.getProductId());
                // getResponse() must be JSON text. Otherwise the JSONException is caught below and
                // nothing is written, even though some fields were already put on the object.
                JSONObject payInfoJson = new JSONObject(payInfo.getResponse());

                // Optional fields from the server response are copied only when present.
                if (payInfoJson.has("orderNumber")) {
                    String channelOrderid = payInfoJson.optString("orderNumber");
                    YLog.i("channelOrderid==" + channelOrderid);
                    object.put("channelOrderId", channelOrderid);
                }

                if (payInfoJson.has("privateKey")) {
                    String privateKey = payInfoJson.optString("privateKey");
                    YLog.i("privatekey saved");
                    object.put("privateKey", privateKey);
                }

                if (payInfoJson.has("publicKey")) {
                    String publicKey = payInfoJson.optString("publicKey");
                    YLog.i("publicKey==" + publicKey);
                    object.put("publicKey",publicKey);
                }

                object.put("productName", payInfo.getProductName());
                object.put("productDesc", payInfo.getProductDesc());
                object.put("productPrice", payInfo.getProductPrice());
                // The whole array is rewritten after appending; the earlier entries come back from
                // the value read above.
                array.put(object);
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", array.toString());
            } else if (payInfo == null) {
                // A null payInfo erases every stored order.
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", null);
            }
            YLog.d("Yodo1PayHelper \u5df2\u7ecf\u5c06\u8ba2\u5355\u4fe1\u606f\u5b58\u50a8\u81f3\u672c\u5730 " + array.toString());
        } catch (Exception e) {
            // Any failure leaves the stored value as it was before this call.
            e.printStackTrace();
        }
    }

    /**
     * Looks through the owned purchases of the current order's price type for the one that matches
     * payInfo and passes it to toConsume. If none matches or the query fails, it reports failure
     * and caches payInfo.
     */
    private void toPayMissOrder(final Activity activity, final boolean isLastOrder) {
        GetPurchaseReq purchaseReq = new GetPurchaseReq();
        // Same mapping as pay(), so only purchases of the current order's price type are listed.
        purchaseReq.priceType = isRepeated == 1 ? 0 : 1;
        String continuationToken = Yodo1SharedPreferences.getString(activity, "continuationToken");
        // 存在上次保存的continuationToken时，从该位置继续查询
        if (!TextUtils.isEmpty(continuationToken)) {
            purchaseReq.continuationToken = continuationToken;
        }

        Task<GetPurchasesResult> task = Iap.getIapClient(activity.getApplication()).getPurchases(purchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
            @Override
            public void onSuccess(GetPurchasesResult result) {
                // continuationToken表示此次查询到的位置信息，需要存储，下次查询可从此处继续查。
                Yodo1SharedPreferences.put(activity, "continuationToken", result.getContinuationToken());

                // payInfo is the order from the latest pay() and must be set when this runs.
                YLog.i("HW  paying product: payInfo:" + payInfo);
                YLog.i("HW  paying product: payIfoOrderId\uff1a" + payInfo.getOrderId());
                final String payIfoProduct = payInfo.getProductId();
                YLog.i("HW  paying product: payIfoProduct\uff1a" + payIfoProduct);
                ArrayList<String> purchaseDataList = result.getInAppPurchaseDataList();
                YLog.i("HW  queryMissOrder itemlist:" + result.getItemList());
                YLog.i("HW  queryMissOrder purchaseDataList:" + purchaseDataList);
                // 在已购列表中查找刚刚购买的商品：消耗型按订单号匹配，否则按商品ID匹配
                try {
                    final String payIfoOrderId = payInfo.getOrderId();
                    boolean consumAll = false;
                    // The loop stops at the first match, so at most one purchase is consumed per
                    // call.
                    for (String data : purchaseDataList) {
                        JSONObject inAppPurchaseData = new JSONObject(data);
                        String getpayload = inAppPurchaseData.getString("developerPayload");
                        String getpayIfoProductde = inAppPurchaseData.getString("productId");
                        // A repeatable order matches when developerPayload equals its order id.
                        // Otherwise a product-id match is accepted unless isLastOrder is true and
                        // isRepeated is not 0. For example, a consumable reached after 60051
                        // (isLastOrder false) can match by product id alone, but one reached from
                        // onActivityResult's default case cannot; a non-repeatable order matches
                        // by product id in both cases.
                        if (isRepeated == 1 && getpayload.equals(payIfoOrderId)) {
                            YLog.i("HW \u6d88\u8017\u6027,orderId\u4e00\u81f4");
                            toConsume(activity, data);
                            consumAll = true;
                            break;
                        } else if (!(isLastOrder && isRepeated != 0) && getpayIfoProductde.equals(payIfoProduct)) {
                            YLog.i("HW \u975e\u6d88\u8017\u6027,productId\u4e00\u81f4");
                            toConsume(activity, data);
                            consumAll = true;
                            break;
                        }
                    }
                    // 没有找到与当前订单匹配的已购商品
                    if (!consumAll && payCallBack != null) {
                        // No match is reported as result 0. The cache call below runs only when
                        // payCallBack is set, unlike the catch and failure branches, which cache
                        // regardless.
                        payCallBack.onResult(0, 0, "\u6ca1\u6709\u5339\u914d\u5230\u521a\u4e70\u7684\u5546\u54c1");
                        saveProductDatatoLocal(activity, payInfo);
                    }
                } catch (Exception exp) {
                    // Parse errors, such as an entry without developerPayload, are reported as
                    // error 208.
                    if (payCallBack != null) {
                        payCallBack.onResult(0, 208, exp.getMessage());
                    }
                    saveProductDatatoLocal(activity, payInfo);//同步失败，缓存本地
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed owned-purchase query is reported as error 208 and the order is cached.
                if (payCallBack != null) {
                    payCallBack.onResult(0, 208, e.getMessage());
                }
                saveProductDatatoLocal(activity, payInfo);//同步失败，缓存本地
            }
        });
    }

    /**
     * Parses the purchase JSON; all four keys are required, and a missing one throws JSONException
     * to the caller before any request is sent.
     */
    private void toConsume(final Activity activity, String dinfo) throws JSONException {
        JSONObject inAppPurchaseData = new JSONObject(dinfo);
        final String purchaseToken = inAppPurchaseData.getString("purchaseToken");

        final String productId = inAppPurchaseData.getString("productId");
        final String orderId = inAppPurchaseData.getString("developerPayload"); //Drateno orderid

        final String channelOrderid = inAppPurchaseData.getString("orderId"); // 华为订单号

        // Only a value equal to SkuType.Consumables.val() takes the verify-then-consume path;
        // every other value, subscriptions included, is verified without consuming.
        if (isRepeated == SkuType.Consumables.val()) { // 消耗型：先验单再消耗
            YLog.i("HW \u6d88\u8017\u6027\u5546\u54c1\u9a8c\u5355");
            orderVerifyforOPS(activity, purchaseToken, productId, orderId, channelOrderid, isRepeated, new ChannelSDKCallback() {
                @Override
                public void onResult(int callbackCode, int errCode, String msg) {
                    // The purchase is consumed only after the server accepts the order; msg is the
                    // token JSON built in orderVerifyforOPS and is passed through to payCallBack.
                    if (callbackCode == 1) {
                        ConsumePurchaseReq consumePurchaseReq = new ConsumePurchaseReq();
                        consumePurchaseReq.purchaseToken = purchaseToken;
                        consumePurchaseReq.developerChallenge = orderId;
                        final Task<ConsumePurchaseResult> task = Iap.getIapClient(activity).consumePurchase(consumePurchaseReq);
                        task.addOnSuccessListener(new OnSuccessListener<ConsumePurchaseResult>() {
                            @Override
                            public void onSuccess(ConsumePurchaseResult consumePurchaseResult) {
                                // 验单已通过且消耗成功，回调支付成功
                                YLog.i("HW \u6d88\u8017\u578b\u8d2d\u4e70\u5546\u54c1 \u534e\u4e3a\u6d88\u8017\u5b8c\u6210,\u6210\u529f  \u53bbOPS\u9a8c\u5355");
                                if (payCallBack != null) {
                                    payCallBack.onResult(1, 0, msg);
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                if (e instanceof IapApiException) {
                                    IapApiException apiException = (IapApiException) e;
                                    YLog.i("HW,ExceptionMessage : " + apiException.getMessage());
                                    YLog.i("HW,returnCode : " + apiException.getStatusCode());
                                }
                                // 验单已通过，消耗失败也回调支付成功
                                YLog.i("HW \u53ef\u91cd\u590d\u8d2d\u4e70\u5546\u54c1 \u534e\u4e3a\u6d88\u8017\u5b8c\u6210,\u5931\u8d25 \u540c\u6837\u53bb\u53d1\u8d27\uff0c\u540c\u65f6\u53bbOPS\u9a8c\u5355");
                                if (payCallBack != null) {
                                    payCallBack.onResult(1, 0, msg);
                                }
                            }
                        });
                    } else {
                        // 验单失败，返回失败
                        if (payCallBack != null) {
                            // A rejected verification is reported as error 209 and the purchase
                            // stays unconsumed.
                            payCallBack.onResult(0, 209, msg);
                        }

                    }
                }
            });
        } else { // 非消耗型
            YLog.i("HW,\u4e0d\u53ef\u91cd\u590d(\u975e\u6d88\u8017)\u8d2d\u4e70\u5546\u54c1 \u9a8c\u5355");
            // payCallBack receives the verification result directly: 1 with the token JSON, or 0
            // with 209 and the response text.
            orderVerifyforOPS(activity, purchaseToken, productId, orderId, channelOrderid, isRepeated, payCallBack);
        }
    }


    /**
     * Builds a signed JSON body, posts it to the order or subscription endpoint, and maps the
     * response to listener results 1 or 0.
     */
    private void orderVerifyforOPS(final Activity context, final String token, final String productId, final String orderId, final String channelOrderId, final int skuType, final ChannelSDKCallback listener) {
        YLog.i("HW  orderVerifyforOPS productId:" + productId);
        // Subscriptions (Auto_Subscription) use the subscription endpoint; every other type uses
        // the order-sync endpoint.
        String getUrl = Yodo1OPSBuilder.getInstance().syncOrderInfo();
        if (skuType == SkuType.Auto_Subscription.val()){
            getUrl = Yodo1OPSBuilder.getInstance().querySubscriptionsInfo();
        }
        JSONObject bodyJson = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            // The subscription body signs "payment" followed by productId and the timestamp; for
            // example, productId "p1" and timestamp 1000 sign the string "paymentp11000".
            if (skuType == SkuType.Auto_Subscription.val()){
                data.put("token", token);
                data.put("subscription_id", productId);
                data.put("channel_version", "1");
                long timestamp = System.currentTimeMillis();
                data.put("timestamp", timestamp);
                String rmd5withkeysubscriptions = MD5EncodeUtil.MD5Encode("payment" + productId + timestamp);
                bodyJson.put("sign", rmd5withkeysubscriptions);
            }else {
                // The order body signs "payment" followed by the order id; the timestamp is used
                // only for subscriptions.
                data.put("orderid", orderId);
                data.put("needSyncToServer", false);
                String rmd5withkeysigning = MD5EncodeUtil.MD5Encode("payment" + orderId);
                bodyJson.put("sign", rmd5withkeysigning);
            }
            data.put("game_appkey", Yodo1OPSBuilder.getInstance().getGameAppKey());

            // The channel purchase details go in the extra object for both body types.
            extra.put("productId", productId);// 附带渠道购买信息
            extra.put("purchaseToken", token);
            extra.put("channelOrderid", channelOrderId);
            data.put("extra", extra);

            bodyJson.put("data", data);
        } catch (JSONException e) {
            // A JSON error is only logged; the request is still sent with whatever was put before
            // the failure.
            e.printStackTrace();
        }
        final String submitStr = bodyJson.toString();
        YLog.i("HW" + ",url : " + getUrl);
        YLog.i("HW" + ",submit str = " + submitStr);
        Request<String> request = NoHttp.createStringRequest(getUrl, RequestMethod.POST);
        // The JSON is sent as a text/plain body.
        request.setDefineRequestBody(submitStr, "text/plain;charset=UTF-8");
        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int arg0, Response<String> response) {
                // Success is decided from the error_code and status strings in the response JSON.
                Yodo1SDKResponse yodo1SDKResponse = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                String responseString = yodo1SDKResponse.getResponseString();
                YLog.i("HW      verifyOrder = " + responseString);
                try {
                    // This JSON holds productId and token and is the message passed on every
                    // success.
                    JSONObject tokenInfo = new JSONObject();
                    tokenInfo.put("productId", productId);
                    tokenInfo.put("token", token);
                    JSONObject jsonObject = new JSONObject(responseString);
                    String status = jsonObject.optString("status");
                    String errorcode = jsonObject.optString("error_code");
                    YLog.i("HW,verifyOrder needSyncToServer = " + status);
                    // Success needs error_code "0" and a status of "3" or "4"; any other status
                    // with error_code "0" fails with 209.
                    if ("0".equals(errorcode)) {
                        if ("3".equals(status) || "4".equals(status)) {
                            if (listener != null) {
                                listener.onResult(1, 0, tokenInfo.toString());
                            }
                        } else {
                            // 订单状态未完成，验单失败
                            if (listener != null) {
                                listener.onResult(0, 209, responseString);
                            }
                            //保存PayInfo到本地
                            if (payInfo != null) {
                                // This caches the adapter's payInfo field, meaning the order from
                                // the latest pay(), and not necessarily the purchase verified
                                // here, for example during queryMissOrder.
                                saveProductDatatoLocal(context, payInfo);
                            }
                        }
                    } else if ("10".equals(errorcode) && skuType == 0) {
                        // error_code为10且skuType为0时视为成功
                        if (listener != null) {
                            // skuType is the repeat flag passed in, so this success case applies
                            // only to purchases with isRepeated 0.
                            listener.onResult(1, 0, tokenInfo.toString());
                        }
                    } else {
                        // 验单失败
                        if (listener != null) {
                            listener.onResult(0, 209, responseString);
                        }
                        //保存PayInfo到本地
                        if (payInfo != null) {
                            saveProductDatatoLocal(context, payInfo);
                        }
                    }
                } catch (Exception e1) {
                    // 验单结果解析失败
                    if (listener != null) {
                        // Reached when the response is not valid JSON; the raw text is passed back
                        // with 209.
                        listener.onResult(0, 209, responseString);
                    }
                    //保存PayInfo到本地
                    if (payInfo != null) {
                        saveProductDatatoLocal(context, payInfo);
                    }
                }
            }

            @Override
            public void onFailed(int arg0, Response<String> response) {
                // A transport or HTTP failure is reported as 209 with the raw response, and the
                // current payInfo is cached.
                Yodo1SDKResponse yodo1SDKResponse = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                YLog.i("HW  orderVerifyforOPS onFailed Yodo1SDKResponse :" + yodo1SDKResponse.getResponse());
                // 验单请求失败
                if (listener != null) {
                    listener.onResult(0, 209, "" + yodo1SDKResponse.getResponse());
                }
                //保存PayInfo到本地
                if (payInfo != null) {
                    saveProductDatatoLocal(context, payInfo);
                }
            }
        }, false);

    }
}
