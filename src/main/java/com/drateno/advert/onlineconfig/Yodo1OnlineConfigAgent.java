/*
 * Reads one ad setting from the online config's JSON by walking the type, channel and key levels
 * in turn.
 */
package com.drateno.advert.onlineconfig;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad settings from the online config: data[type][channel][key].
 */
public class Yodo1OnlineConfigAgent {

    public enum AdvertType {
        Platform_VideoAd,
        Platform_InterstitialAd
    }

    /** The value, "" when any level is missing. */
    public static String getKeyConfigParam(AdvertType type, String channel, String key) {
        // Each level is read with opt*, so any missing level ends as "". With data
        // {"Platform_VideoAd":{"hw":{"id":"r1"}}}, the lookup (Platform_VideoAd, "hw", "id") gives
        // "r1", and any other channel gives "". The enum constant's name is the top-level key.
        try {
            JSONObject data = Yodo1OnlineConfig.getInstance().getJsonData();
            JSONObject typeObj = data == null ? null : data.optJSONObject(type.name());
            JSONObject channelObj = typeObj == null ? null : typeObj.optJSONObject(channel);
            return channelObj == null ? "" : channelObj.optString(key);
        } catch (JSONException e) {
            YLog.e("Yodo1OnlineConfigAgent " + e);
            return "";
        }
    }
}
