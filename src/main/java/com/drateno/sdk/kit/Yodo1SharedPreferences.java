package com.drateno.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values, all in one preferences file.
 */
public class Yodo1SharedPreferences {

    private static final String FILE_NAME = "drateno_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** A null value removes the key. */
    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The stored text, "" when absent. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
