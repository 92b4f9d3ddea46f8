/*
 * Wraps android.util.Log so that every SDK message goes out under the one tag Drateno, at verbose,
 * debug, info or error level.
 */
package com.drateno.sdk.kit;

import android.util.Log;

/**
 * The SDK's log, all under one tag.
 */
public class YLog {

    private static final String TAG = "Drateno";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
