/*
 * Builds order-verification URLs from the SDK settings and reads the game app key, through one
 * shared instance.
 */
package com.drateno.android.ops.net;

import com.drateno.sdk.kit.Yodo1PropertiesUtils;

/**
 * URLs and keys of the order-verification server, from the SDK settings.
 */
public class Yodo1OPSBuilder {

    private static final Yodo1OPSBuilder instance = new Yodo1OPSBuilder();

    private Yodo1OPSBuilder() {}

    public static Yodo1OPSBuilder getInstance() {
        return instance;
    }

    public String syncOrderInfo() {
        return baseUrl() + "payment/order/verify";
    }

    public String querySubscriptionsInfo() {
        return baseUrl() + "payment/subscription/verify";
    }

    public String getGameAppKey() {
        return Yodo1PropertiesUtils.getInstance().getBasicConfigValue("drateno_game_appkey");
    }

    private String baseUrl() {
        String url = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("drateno_ops_base_url");
        if (url == null) {
            url = "";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
