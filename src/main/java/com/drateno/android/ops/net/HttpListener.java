package com.drateno.android.ops.net;

import com.drateno.nohttp.rest.Response;

/**
 * Answer of a request sent through Yodo1HttpManage.
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
