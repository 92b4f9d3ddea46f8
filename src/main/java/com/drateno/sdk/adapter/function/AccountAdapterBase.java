/*
 * Declares the account operations that a channel must implement; outcomes reach the caller through
 * the callbacks, and each subclass decides what its boolean returns mean.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;

/**
 * Account functions of a channel: login, real-name check and logout.
 */
public abstract class AccountAdapterBase {

    public abstract boolean hasSupport();

    public abstract boolean login(Activity activity, boolean autoLoginFirst, String uid, ChannelSDKLoginCallback callback);

    public abstract boolean indentifyUser(Activity activity, String userID, ChannelSDKIndentifyUserCallback callback);

    public abstract boolean logout(Activity activity, ChannelSDKCallback callback);
}
