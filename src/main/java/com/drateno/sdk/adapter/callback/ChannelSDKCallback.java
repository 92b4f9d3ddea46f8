package com.drateno.sdk.adapter.callback;

/**
 * Result of a channel call: code 1 success, 2 cancelled, 0 failed (errorCode says why).
 */
public interface ChannelSDKCallback {

    void onResult(int code, int errorCode, String msg);
}
