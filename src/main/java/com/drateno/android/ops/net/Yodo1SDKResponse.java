package com.drateno.android.ops.net;

/**
 * The body of an answer; null when there was none.
 */
public class Yodo1SDKResponse {

    private final String body;

    public Yodo1SDKResponse(String body) {
        this.body = body;
    }

    public String getResponseString() {
        return body;
    }

    public Object getResponse() {
        return body;
    }
}
