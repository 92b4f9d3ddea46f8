package com.drateno.sdk.kit;

import android.content.Context;
import android.provider.Settings;

public class Yodo1DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The advertising id from Google Play services, looked up by name; null where they are absent.
     * Call it off the main thread.
     */
    public static String getGoogleAdId(Context context) throws Exception {
        Class<?> clz;
        try {
            clz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            return null;
        }
        Object info = clz.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
        return (String) info.getClass().getMethod("getId").invoke(info);
    }
}
