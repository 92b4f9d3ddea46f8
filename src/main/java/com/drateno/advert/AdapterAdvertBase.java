/*
 * Base class for an ad network adapter. Subclasses implement the SDK, video, interstitial and
 * splash calls. The base keeps callbacks and load and init flags that subclasses can store and
 * read through its accessors. It also supplies empty lifecycle hooks that subclasses override only
 * as needed.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * An ad network: its lifecycle, video and interstitial calls, and the callbacks and state they keep.
 */
public abstract class AdapterAdvertBase {

    /**
     * Each callback stays stored until its setter replaces it; nothing here clears them, and the
     * getters return null until a setter has run.
     */
    private Yodo1AdCallback videoCallback;
    private Yodo1ReloadCallback reloadVideoCallback;
    private Yodo1AdCallback intersititalCallback;
    /**
     * All four flags start false and change only through their setters.
     */
    private boolean videoLoaded;
    private boolean initialized;
    private boolean videoInitialized;
    private boolean interInitialized;

    /**
     * The lifecycle hooks do nothing here, so a network overrides only the ones it uses; the
     * example calls onCreateApplication before initVideoAd.
     */
    public void onCreateApplication(Application context) {}

    public void onCreate(Activity context) {}

    public void onResume(Activity context) {}

    public void onPause(Activity context) {}

    public void onDestroy(Activity context) {}

    /**
     * Subclasses must override getSDKVesion under that exact spelling.
     */
    public abstract String getSDKVesion();

    public abstract String getAdvertCode();

    public abstract void setPrivacy(Yodo1Privacy privacy, Activity context);

    public abstract void initSdk(Activity context, Yodo1AdInitializeCallback initializeCallback);

    public abstract void initVideoAd(Activity context, Yodo1AdInitializeCallback initializeCallback);

    public abstract void reloadVideoAdvert(Activity context, Yodo1ReloadCallback reloadCallback);

    public abstract void showVideoAdvert(Activity context, Yodo1AdCallback callback);

    public abstract boolean videoAdvertIsLoaded(Activity context);

    public abstract void initInterstitialAd(Activity context, Yodo1AdInitializeCallback initializeCallback);

    public abstract void reloadInterstitialAdvert(Activity context, Yodo1ReloadCallback callback);

    public abstract void showIntersititalAdvert(Activity context, Yodo1AdCallback callback);

    public abstract boolean interstitialAdvertIsLoaded(Activity context);

    public abstract void showSplashAdvert(Activity context, Yodo1AdCallback adCallback);

    public Yodo1AdCallback getVideoCallback() {
        return videoCallback;
    }

    public void setVideoCallback(Yodo1AdCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public void setReloadVideoCallback(Yodo1ReloadCallback reloadVideoCallback) {
        this.reloadVideoCallback = reloadVideoCallback;
    }

    public Yodo1AdCallback getIntersititalCallback() {
        return intersititalCallback;
    }

    public void setIntersititalCallback(Yodo1AdCallback intersititalCallback) {
        this.intersititalCallback = intersititalCallback;
    }

    public boolean isVideoLoaded() {
        return videoLoaded;
    }

    public void setVideoLoaded(boolean videoLoaded) {
        this.videoLoaded = videoLoaded;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    public void setInterInitialized(boolean interInitialized) {
        this.interInitialized = interInitialized;
    }
}
