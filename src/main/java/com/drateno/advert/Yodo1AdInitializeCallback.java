/*
 * Answer to an ad SDK or ad type initialization: success, or failure with error and SDK codes.
 */
package com.drateno.advert;

public interface Yodo1AdInitializeCallback {

    void onInitializeSuccess(String advertCode);

    void onInitializeFailed(int errorCode, int sdkCode, String errorMsg, String advertCode);
}
