/* Stand-in for the HTTP library's Response: the parsed body and the status code. */
package com.drateno.nohttp.rest;

public class Response<T> {

    private final int code;
    private final T body;

    Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public T get() {
        return body;
    }

    public boolean isSucceed() {
        return code >= 200 && code < 300;
    }
}
