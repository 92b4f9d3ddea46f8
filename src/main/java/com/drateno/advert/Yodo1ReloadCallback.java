/*
 * Answer to loading a new ad: success, or failure with error and SDK codes.
 */
package com.drateno.advert;

public interface Yodo1ReloadCallback {

    void onReloadSuccess(String advertCode);

    void onReloadFailed(int errorCode, int sdkCode, String errorMsg, String advertCode);
}
