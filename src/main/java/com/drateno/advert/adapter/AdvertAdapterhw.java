/*
 * Adapts the HiAd advertising SDK to the AdapterAdvertBase contract for two formats: rewarded
 * video, and a native ad shown as an interstitial. initVideoAd and initInterstitialAd read the ad
 * unit ids from Yodo1OnlineConfigAgent, so they must run before any reload or show; otherwise
 * those calls report an error for the empty id. reloadVideoAdvert fetches rewarded ads into
 * rewardAdList, and showVideoAdvert plays them later, with playback events relayed through the
 * shared adStatusListener. Interstitials are fetched on each show call and drawn into a
 * full-screen container that initInterstitialAd attaches to the activity's content view; onResume
 * tears it down once the ad was clicked. The consent flag from setPrivacy is passed to the SDK
 * before each load.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Debug;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.List;
import java.util.Map;

public class AdvertAdapterhw extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdapterhw] ";
    public static final String CHANNEL_CODE = "hw";
    /**
     * Interstitial ad unit id; it stays null until initInterstitialAd finds a non-empty config
     * value, and showIntersititalAdvert refuses to load while it is empty.
     */
    private String curNativeAdId;
    /**
     * Starts as an empty string, so reloadVideoAdvert fails with code 5 until initVideoAd has read
     * a non-empty id.
     */
    private String rewardAdId = "";
    /**
     * Created and attached to android.R.id.content in initInterstitialAd; showIntersititalAdvert
     * uses it directly, so a show needs a prior successful initInterstitialAd.
     */
    private RelativeLayout nativeAdContainer;

    /**
     * Last native batch for curNativeAdId; onResume reads the click state of its first element.
     */
    private List<INativeAd> nativeAdList = null;
    /**
     * Filled by a successful reload; only its first element is ever shown.
     */
    private List<IRewardAd> rewardAdList = null;

    private static final String KEY_HW_INTERID = "ad_hw_interId";
    private static final String KEY_HW_REWARDID = "ad_hw_rewardId";

    /**
     * Consent defaults to granted until setPrivacy supplies a value; it is applied through
     * enableUserInfo right before every load request.
     */
    private boolean isAgree = true;

    @Override
    public void onCreateApplication(Application context) {
        // Turns on SDK logging only when a debugger is attached.
        HiAd.getInstance(context).initLog(Debug.isDebuggerConnected(), 4);
    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void showVideoAdvert(Activity context, Yodo1AdCallback callback) {
        YLog.d(TAG + "showVideoAdvert...");
        // Stored first so that adStatusListener, which reads the callback through
        // getVideoCallback, reports to this caller for the playback that follows.
        setVideoCallback(callback);
        // An empty or missing list means no successful reload yet, or the response lacked an entry
        // for rewardAdId; the method returns here before canLoadVideoAds is touched.
        if (rewardAdList == null || rewardAdList.isEmpty()) {
            YLog.e(TAG + "addRewardAdView, rewardAdList is empty");
            callback.onAdError(2, "rewardAdList is empty", getAdvertCode());
            return;
        }

        IRewardAd rewardAd = rewardAdList.get(0);

        if (rewardAd == null) {
            callback.onAdError(2, "rewardAd is null", getAdvertCode());
            return;
        }

        // Re-enables reloadVideoAdvert, which refuses new requests while this flag is false; a
        // successful load leaves it false, so after a load the next request is allowed only once a
        // show gets this far.
        canLoadVideoAds = true;

        // An ad that is no longer valid clears the loaded flag, so videoAdvertIsLoaded reports
        // false and the caller can reload.
        if (!rewardAd.isValid()) {
            setVideoLoaded(false);
            callback.onAdError(2, "rewardAd is invalid", getAdvertCode());
            return;
        }
        rewardAd.show(context, adStatusListener);
        // The loaded flag drops as soon as playback starts, so the same ad is not reported ready
        // again.
        setVideoLoaded(false);
    }

    /**
     * Prevents overlapping reward requests: false from the start of a request until a failure path
     * or a later showVideoAdvert sets it back.
     */
    private boolean canLoadVideoAds = true;

    @Override
    public void reloadVideoAdvert(Activity context, Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);
        YLog.d(TAG + "reloadVideoAdvert.rewardAdId:" + rewardAdId);
        // Without an id from initVideoAd, no request can be built.
        if (TextUtils.isEmpty(rewardAdId)) {
            YLog.d(TAG + "rewardAdId  is null");
            reloadCallback.onReloadFailed(5, 0, "", getAdvertCode());
            return;
        }
        if (!canLoadVideoAds) {
            YLog.d(TAG + "rewardAd  已经在请求广告");
            reloadCallback.onReloadFailed(2, 0, "已经在请求广告，请稍候", getAdvertCode());
            return;
        }

        // Set before the asynchronous load, so a second call made before the listener fires is
        // rejected.
        canLoadVideoAds = false;
        HiAd.getInstance(context).enableUserInfo(isAgree);
        RewardAdLoader rewardAdLoader = new RewardAdLoader(context, new String[]{rewardAdId});
        rewardAdLoader.setListener(new RewardAdListener() {

            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> ad) {
                YLog.d(TAG + "RewardAd onAdsLoaded");
                // The activity check comes first, so results arriving after the activity is
                // destroyed or finishing count as failures even if ads were returned.
                if (unValidCheckAdMap(context, ad)) {
                    canLoadVideoAds = true;
                    reloadCallback.onReloadFailed(2, 0, "返回广告素材为空", getAdvertCode());
                    YLog.e(TAG + "RewardAdListener.onAdsLoaded, ad.size:" + (ad == null? null : ad.size()));
                }else{
                    setVideoLoaded(true);
                    // The map is keyed by ad unit id; if it has no entry for rewardAdId,
                    // rewardAdList becomes null while the loaded flag is already true, and
                    // showVideoAdvert then reports the empty-list error.
                    rewardAdList = ad.get(rewardAdId);
                    reloadCallback.onReloadSuccess(getAdvertCode());
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                YLog.e(TAG + "RewardAd onAdFailed, errorCode: " + errorCode);
                canLoadVideoAds = true;
                reloadCallback.onReloadFailed(2, errorCode, errorCode + "", getAdvertCode());
            }
        });

        rewardAdLoader.loadAds(4, false);
    }

    /**
     * Returns true when the response must be rejected: the activity is destroyed or finishing, or
     * the map is null or empty. False means the caller may read the map, though the wanted key may
     * still be absent.
     */
    private boolean unValidCheckAdMap(Activity activity, Map ad) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            YLog.e(TAG + "unValidCheck_AdMap failed, activity.isDestoryed:" + activity.isDestroyed() + ", activity.isFinishing:" + activity.isFinishing());
            return true;
        }

        if ((ad == null) || ad.isEmpty()) {
            YLog.e(TAG + "unValidCheck_AdMap failed, ad.size:" + (ad == null? 0 : ad.size()));
            return true;
        }
        return false;
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity context) {
        return isVideoLoaded();
    }

    @Override
    public String getSDKVesion() {
        return "13.4.28.305";
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public void setPrivacy(Yodo1Privacy privacy, Activity context) {
        // A null privacy object keeps the previous consent value.
        if (privacy != null) {
            isAgree = privacy.isHasUserConsent();
        }
    }

    @Override
    public void initSdk(Activity context, Yodo1AdInitializeCallback initializeCallback) {
        // Without a callback, initialization is skipped and the initialized flag stays unset.
        if(initializeCallback == null){
            return;
        }
        // Nothing is sent to the SDK here; its logging is set up in onCreateApplication, and each
        // format is prepared in its own init method.
        setInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * 初始化激励视频广告
     */
    @Override
    public void initVideoAd(Activity context, Yodo1AdInitializeCallback initializeCallback) {
        if(initializeCallback== null){
            return;
        }

        // Read from the online config for the video platform; an empty result leaves the video
        // format uninitialized.
        rewardAdId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_HW_REWARDID);
        if (TextUtils.isEmpty(rewardAdId)) {
            initializeCallback.onInitializeFailed(5, 0, "rewardAdId is null", getAdvertCode());
            return;
        }
        setVideoInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * 初始化插页广告
     */
    @Override
    public void initInterstitialAd(Activity context, Yodo1AdInitializeCallback initializeCallback) {
        if(context == null || initializeCallback == null) return;
        curNativeAdId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_HW_INTERID);
        if (TextUtils.isEmpty(curNativeAdId)) {
            initializeCallback.onInitializeFailed(5, 0, "curNativeAdId is null", getAdvertCode());
            return;
        }
        YLog.d(TAG + " HW  curNativeAdId : " + curNativeAdId);
        // The container fills the content frame and is added above the existing content; it holds
        // no views until a native ad is placed in it.
        nativeAdContainer = new RelativeLayout(context);
        FrameLayout parentView = context.findViewById(android.R.id.content);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        nativeAdContainer.setLayoutParams(layoutParams);
        parentView.addView(nativeAdContainer);
        setInterInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Left empty because interstitials are loaded on demand inside showIntersititalAdvert.
     */
    @Override
    public void reloadInterstitialAdvert(Activity context, Yodo1ReloadCallback callback) {
    }

    @Override
    public void showIntersititalAdvert(final Activity activity, final Yodo1AdCallback callback) {
        setIntersititalCallback(callback);
        YLog.d(TAG + "showIntersititalAdvert.curNativeAdId:" + curNativeAdId);
        if (TextUtils.isEmpty(curNativeAdId)) {
            YLog.e(TAG + "curNativeAdId is null");
            callback.onAdError(6, "ID 为空", getAdvertCode());
            return;
        }

        // Request start time, compared in the load listener against a 2000 ms limit.
        final long loadTime = System.currentTimeMillis();
        HiAd.getInstance(activity).enableUserInfo(isAgree);
        NativeAdLoader adLoader = new NativeAdLoader(activity, new String[]{curNativeAdId});
        adLoader.enableDirectReturnVideoAd(true);
        adLoader.setListener(new NativeAdListener() {

            @Override
            public void onAdsLoaded(final Map<String, List<INativeAd>> ad) {
                YLog.d(TAG + "NativeAd onAdsLoaded" + System.currentTimeMillis());
                if (unValidCheckAdMap(activity, ad)) {
                    YLog.e(TAG + "NativeAdListener.onAdsLoaded, ad.size:" + (ad == null? null : ad.size()));
                    callback.onAdError(6, "广告数据异常", getAdvertCode());
                } else {
                    YLog.e(TAG + "onAdsLoaded  获取广告成功");
                    nativeAdList = ad.get(curNativeAdId);
                    long showTime = System.currentTimeMillis();
                    // A slow response is discarded even when ads arrived. For example, a request
                    // started at 10000 ms whose result returns at 12500 ms gives 2500 > 2000, so
                    // an error is reported instead of showing the ad.
                    if((showTime - loadTime) > 2000){
                        callback.onAdError(6, "广告数据异常", getAdvertCode());
                    }else if (nativeAdList == null || nativeAdList.isEmpty()) {
                        YLog.d(TAG + "addNativeAdView, nativeAdList is empty");
                        callback.onAdError(3, "没有广告填充", getAdvertCode());
                    } else {
                        INativeAd nativeAd = nativeAdList.get(0);
                        YLog.d(TAG + "addNativeAdView, ad.id:" + curNativeAdId + ", ad.size:" + nativeAdList.size());
                        // An ad is usable only when it has at least one image info entry.
                        if (nativeAd == null || (nativeAd.getImageInfos() == null) || nativeAd.getImageInfos().isEmpty()) {
                            callback.onAdError(6, "广告数据异常", getAdvertCode());
                        }else{
                            if(nativeAd.isExpired()){
                                callback.onAdError(6, "广告已过期", getAdvertCode());
                                // This return only leaves the listener callback; the other error
                                // branches end the same way by falling through.
                                return;
                            }

                            // If the factory returns null, nothing is added or reported as shown,
                            // but the container still gets the click listener below.
                            View adRootView = AdViewFactory.createNativeView(activity, nativeAd, nativeAdContainer, getIntersititalCallback());
                            if (adRootView != null) {
                                nativeAdContainer.setVisibility(View.VISIBLE);
                                // Old ad views are cleared so that only the newest ad sits in the
                                // container.
                                nativeAdContainer.removeAllViews();
                                RelativeLayout.LayoutParams lp =
                                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                adRootView.setLayoutParams(lp);
                                nativeAdContainer.addView(adRootView);
                                callback.onEvent(4, getAdvertCode());
                            }

                            // The listener sits on the container rather than the ad view, so a tap
                            // anywhere on the full-screen container forwards event 2 to this
                            // show's callback.
                            nativeAdContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callback.onEvent(2, getAdvertCode());
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                YLog.e(TAG + "hwNativeAd onAdFailed, errorCode: " + errorCode);
                callback.onAdError(6, "errorCode ： " + errorCode, getAdvertCode());
            }
        });

        adLoader.loadAds(4, false);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity context) {
        // Always reports ready because this adapter keeps no preloaded interstitial; loading and
        // its failures surface through the callback given to showIntersititalAdvert.
        return true;
    }

    @Override
    public void showSplashAdvert(Activity context, Yodo1AdCallback adCallback) {

    }

    @Override
    public void onResume(Activity context) {
        YLog.i(TAG + " onResume");
        // Only the first ad is checked, matching the single ad that showIntersititalAdvert
        // displays. Once it reports a click, returning to the activity hides and empties the
        // container and drops its click listener.
        if (nativeAdList != null && !nativeAdList.isEmpty() && nativeAdList.get(0) != null && nativeAdList.get(0).isClicked()) {
            if (nativeAdContainer != null) {
                nativeAdContainer.setOnClickListener(null);
                nativeAdContainer.setVisibility(View.GONE);
                nativeAdContainer.removeAllViews();
            }
        }
    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    /**
     * Shared by every rewarded playback; each handler forwards through getVideoCallback, so events
     * go to whichever callback the latest showVideoAdvert stored, and are dropped when none is
     * set.
     */
    private IRewardAdStatusListener adStatusListener = new IRewardAdStatusListener() {

        @Override
        public void onRewarded() {
            YLog.d(TAG + "RewardAd onRewarded, 激励广告任务完成，发放奖励");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onAdShown() {
            YLog.d(TAG + "RewardAd onAdShown");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdClicked() {
            YLog.d(TAG + "RewardAd onAdClicked");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        // Completion is only logged; the reward itself is signalled by onRewarded.
        @Override
        public void onAdCompleted() {
            YLog.d(TAG + "RewardAd onAdCompleted");
        }

        @Override
        public void onAdClosed() {
            YLog.d(TAG + "RewardAd onAdClosed");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onAdError(int code, int extra) {
            YLog.e(TAG + "RewardAd onAdError, code: " + code + ", extra:" + extra);
            // Errors during showing go to the video callback. The second SDK code is passed as the
            // message text.
            if (getVideoCallback() != null) {
                getVideoCallback().onAdError(2, extra + "", getAdvertCode());
            }
        }
    };
}
