package com.drateno.sdk.adapter.constants;

/**
 * Kinds of product; val() is the number the pay code compares with.
 */
public enum SkuType {
    Consumables(1),
    Auto_Subscription(2);

    private final int value;

    SkuType(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
