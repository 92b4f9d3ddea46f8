/*
 * Holds a channel's four function adapters, creating each one lazily from the class the subclass
 * names and guarding creation with the object's lock. Subclasses supply only the channel code, the
 * SDK version and the four classes; the getters do the creation.
 */
package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.kit.YLog;

/**
 * A channel: its code, SDK version and adapter classes. Each adapter is created once and kept.
 */
public abstract class ChannelAdapterBase {

    private AccountAdapterBase accountAdapter;
    private BasicAdapterBase basicAdapter;
    private PayAdapterBase payAdapter;
    private UIAdapterBase uiAdapter;

    public abstract String getChannelCode();

    public abstract String getSDKVersion();

    public abstract Class<?> getAccountAdapterClass();

    public abstract Class<?> getBasicAdapterClass();

    public abstract Class<?> getPayAdapterClass();

    public abstract Class<?> getUIAdapterClass();

    /**
     * If create fails, the field stays null, so the getter returns null and tries again on the
     * next call. A class that is not an AccountAdapterBase throws ClassCastException here, outside
     * create's catch.
     */
    public synchronized AccountAdapterBase getAccountAdapter() {
        if (accountAdapter == null) {
            accountAdapter = (AccountAdapterBase) create(getAccountAdapterClass());
        }
        return accountAdapter;
    }

    public synchronized BasicAdapterBase getBasicAdapter() {
        if (basicAdapter == null) {
            basicAdapter = (BasicAdapterBase) create(getBasicAdapterClass());
        }
        return basicAdapter;
    }

    public synchronized PayAdapterBase getPayAdapter() {
        if (payAdapter == null) {
            payAdapter = (PayAdapterBase) create(getPayAdapterClass());
        }
        return payAdapter;
    }

    public synchronized UIAdapterBase getUIAdapter() {
        if (uiAdapter == null) {
            uiAdapter = (UIAdapterBase) create(getUIAdapterClass());
        }
        return uiAdapter;
    }

    /**
     * Needs an accessible no-argument constructor. Any reflection failure, including an exception
     * thrown by that constructor, is logged and becomes null.
     */
    private Object create(Class<?> clz) {
        try {
            return clz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            YLog.e("ChannelAdapterBase can not create " + clz + ": " + e);
            return null;
        }
    }
}
