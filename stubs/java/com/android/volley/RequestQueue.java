/*
 * Stand-in for the project's Volley fork: sends each added request over HTTP on a worker thread
 * (retrying as its policy allows) and delivers the result or the error on the main thread.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Unlike Volley, whose queue sends nothing before start() and can answer from its cache, this
     * queue sends each request at once on one of four threads, with no cache.
     */
    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private <T> void perform(final Request<T> request) {
        VolleyError error = null;
        // Here a parse error is retried too, while Volley delivers it at once.
        for (int attempt = 0; attempt <= request.getRetryPolicy().getCurrentRetryCount(); attempt++) {
            try {
                final T result = request.parseResponse(new String(fetch(request), "UTF-8"));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverResponse(result);
                    }
                });
                return;
            } catch (VolleyError e) {
                error = e;
            } catch (Exception e) {
                error = new VolleyError(e);
            }
        }
        final VolleyError last = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                request.deliverError(last);
            }
        });
    }

    static byte[] fetch(Request<?> request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        byte[] body = request.getBody();
        if (request.getMethod() == Request.Method.POST) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            if (body != null) out.write(body);
            out.close();
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
        }
        conn.disconnect();
        if (code < 200 || code >= 300) throw new VolleyError("HTTP " + code, code);
        return buf.toByteArray();
    }
}
