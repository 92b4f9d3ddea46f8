/* Stand-in for the HTTP library's Response: the parsed body, the status code and any failure. */
package com.drateno.nohttp.rest;

public class Response<T> {

    private final Request<T> request;
    private final int code;
    private final T body;
    private final Exception exception;

    Response(Request<T> request, int code, T body, Exception exception) {
        this.request = request;
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public T get() {
        return body;
    }

    public int responseCode() {
        return code;
    }

    public boolean isSucceed() {
        return code >= 200 && code < 300;
    }

    public Exception getException() {
        return exception;
    }

    public Request<T> request() {
        return request;
    }
}
