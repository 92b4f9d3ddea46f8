/* Stand-in for the HTTP library's OnResponseListener: the steps of one request. */
package com.drateno.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
