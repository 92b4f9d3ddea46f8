package com.drateno.android.ops.net;

import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;
import com.drateno.nohttp.rest.SimpleResponseListener;

/**
 * Sends requests through one queue: the call runs off the calling thread and the listener is
 * answered on the calling thread's Looper.
 */
public class Yodo1HttpManage {

    private static Yodo1HttpManage instance;
    private final RequestQueue queue = NoHttp.newRequestQueue();

    private Yodo1HttpManage() {}

    public static synchronized Yodo1HttpManage getInstance() {
        if (instance == null) {
            instance = new Yodo1HttpManage();
        }
        return instance;
    }

    /** onSucceed for a 2xx answer with a body, onFailed otherwise. No loading view here: showLoading is ignored. */
    public <T> void connect(int what, Request<T> request, final HttpListener<T> listener, boolean showLoading) {
        queue.add(what, request, new SimpleResponseListener<T>() {
            @Override
            public void onSucceed(int what, Response<T> response) {
                if (response.get() != null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                listener.onFailed(what, response);
            }
        });
    }

    public Yodo1SDKResponse getResponseObject(int type, Response<String> response) {
        return new Yodo1SDKResponse(response == null ? null : response.get());
    }
}
