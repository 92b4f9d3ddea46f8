/* Stand-in for the HTTP library's Request: url, method, optional body, and how the answer is parsed. */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    String body;
    String contentType;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    /** Turns the answer's bytes into the result (null when they cannot be read). */
    protected abstract T parse(byte[] body);
}
