/* Stand-in for the HTTP library's RequestQueue: HTTP over HttpURLConnection on a background thread, results on the caller's Looper. */
package com.drateno.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RequestQueue {

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = execute(request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        }).start();
    }

    private static <T> Response<T> execute(Request<T> request) {
        int code = -1;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url()).openConnection();
            conn.setRequestMethod(request.getRequestMethod().name());
            if (request.body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.contentType);
                OutputStream out = conn.getOutputStream();
                out.write(request.body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            T body = null;
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                in.close();
                body = request.parse(buf.toByteArray());
            }
            return new Response<>(code, body);
        } catch (IOException e) {
            return new Response<>(code, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
