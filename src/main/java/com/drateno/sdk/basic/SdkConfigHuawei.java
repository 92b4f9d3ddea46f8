/*
 * Holds the Huawei channel's constants plus the mutable online flag and cached player uid.
 */
package com.drateno.sdk.basic;

public class SdkConfigHuawei {

    public static final String CHANNEL_CODE = "HW";
    public static final String NETWORK_MODE = "drateno_sdk_mode";
    public static boolean ONLINE_NETWORK = false;
    public static String uid = "";
}
