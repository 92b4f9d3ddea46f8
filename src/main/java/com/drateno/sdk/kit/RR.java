/*
 * Looks up resource ids by type and name at run time in the app's own package; getIdentifier
 * returns 0 when nothing matches.
 */
package com.drateno.sdk.kit;

import android.content.Context;

/**
 * Resource ids by name in the app's package.
 */
public class RR {

    public static int layout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
