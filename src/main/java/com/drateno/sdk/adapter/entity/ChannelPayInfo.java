/*
 * Carries one payment between the pay code and a channel as a plain mutable bean: the product
 * fields say what is bought, orderId and paytime identify the order, and response, extra and
 * channelFid hold what the channel returned for a missing order. Each setter stores its argument
 * as given, with no checks, so null and empty text pass straight through.
 */
package com.drateno.sdk.adapter.entity;

/**
 * A pay request and, for missing orders, the purchase found at the channel.
 */
public class ChannelPayInfo {

    private String productId;
    private String productName;
    private String productPrice;
    private String productDesc;
    private String orderId;
    /** 1: consumable, 0: non-consumable, 2: subscription. */
    private int isRepeated;
    private long paytime;
    /** JSON text of the order's server answer; "{}" when none. */
    private String response = "{}";
    /** The channel's purchase token. */
    private String extra;
    /** The channel's order id. */
    private String channelFid;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the int code listed on the field, not a boolean, despite the is prefix; a
     * subscription, for example, reads 2.
     */
    public int isRepeated() {
        return isRepeated;
    }

    public void setIsRepeated(int isRepeated) {
        this.isRepeated = isRepeated;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public String getResponse() {
        return response;
    }

    /**
     * A null argument stores null, so getResponse then no longer returns the "{}" default.
     */
    public void setResponse(String response) {
        this.response = response;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChannelFid() {
        return channelFid;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }
}
