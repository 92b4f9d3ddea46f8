/*
 * Declares a channel's payment side: a version string, three flags that say whether login, order
 * query and order verification are needed, the pay call, and the recovery of missing orders.
 * Results come back through callbacks; payElement is an XML DOM element passed alongside the pay
 * data.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import org.w3c.dom.Element;

/**
 * Pay functions of a channel: pay and the query of missing orders.
 */
public abstract class PayAdapterBase {

    public abstract String getChannelVersion(Activity activity);

    public abstract boolean needLogin(Activity activity);

    public abstract boolean needQueryOrder(Activity activity);

    public abstract boolean needVerifyOrder(Activity activity);

    public abstract void pay(Activity activity, ChannelPayInfo payInfo, Element payElement, String extraParam, User user, ChannelSDKCallback callback);

    public abstract boolean queryMissOrder(Activity activity, ChannelSDKRequestProductCallback callback);
}
