package com.drateno.advert;

/**
 * Events of a shown ad: 4 shown, 5 rewarded, 2 clicked, 0 closed.
 */
public interface Yodo1AdCallback {

    void onEvent(int event, String advertCode);

    void onAdError(int errorCode, String errorMsg, String advertCode);
}
