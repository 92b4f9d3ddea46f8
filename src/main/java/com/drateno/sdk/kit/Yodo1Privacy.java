/*
 * Carries the user's consent flag, which stays false until setHasUserConsent is called.
 */
package com.drateno.sdk.kit;

/**
 * The user's privacy choices.
 */
public class Yodo1Privacy {

    private boolean hasUserConsent;

    public boolean isHasUserConsent() {
        return hasUserConsent;
    }

    public void setHasUserConsent(boolean hasUserConsent) {
        this.hasUserConsent = hasUserConsent;
    }
}
