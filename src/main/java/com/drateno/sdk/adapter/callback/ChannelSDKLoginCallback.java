package com.drateno.sdk.adapter.callback;

/**
 * Result of a channel login.
 */
public interface ChannelSDKLoginCallback {

    void onLogin(String token, String uid, String extra);

    void onFailed(int errorCode, String msg);
}
