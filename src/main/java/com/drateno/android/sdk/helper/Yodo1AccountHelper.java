/*
 * On each login call, resolves the channel adapter from the manifest meta-data and runs its
 * account login. The outcome is relayed through a static listener set by setLoginCallback. Because
 * that listener is static, the latest one set receives results from every helper instance. Results
 * that arrive while it is null are dropped.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;

/**
 * Starts the account login of the channel named by the manifest meta-data "Yodo1ChannelCode" and
 * passes the result on to the game's listener.
 */
public class Yodo1AccountHelper {

    /**
     * The listener is read when a result arrives, not when login starts, so a listener set during
     * a pending login still gets that login's result.
     */
    private static ChannelSDKLoginCallback loginCallback;

    public Yodo1AccountHelper() {}

    /** The game's login listener. */
    public static void setLoginCallback(ChannelSDKLoginCallback callback) {
        loginCallback = callback;
    }

    public void login(Activity activity, boolean autoLoginFirst, int type, String uid) {
        String code = Yodo1CommonUtils.getMetedataStr(activity, "Yodo1ChannelCode");
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(code);
        // An unknown or missing channel code only logs; no callback runs, so the listener hears
        // nothing.
        if (adapter == null) {
            YLog.e("Yodo1AccountHelper no adapter for channel " + code);
            return;
        }
        YLog.i("Yodo1AccountHelper login, channel " + code);
        adapter.getAccountAdapter().login(activity, autoLoginFirst, uid, new ChannelSDKLoginCallback() {
            @Override
            public void onLogin(String token, String uid, String extra) {
                if (loginCallback != null) loginCallback.onLogin(token, uid, extra);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (loginCallback != null) loginCallback.onFailed(errorCode, msg);
            }
        });
    }
}
