/*
 * Stand-in for the project's Volley fork (not served by any registry): only the members the app
 * calls. A request carries its method, URL, form parameters and retry policy; the
 * RequestQueue sends it over HTTP and hands the parsed reply back on the main thread.
 */
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public enum Priority { LOW, NORMAL, HIGH, IMMEDIATE }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() { return method; }

    public String getUrl() { return url; }

    /** Nothing cancels requests by tag here, so the tag is not kept. */
    public Request<?> setTag(Object tag) {
        return this;
    }

    public RetryPolicy getRetryPolicy() { return retryPolicy; }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /** The queue runs requests side by side, so a priority changes nothing here. */
    public void setPriority(Priority priority) {
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** The form body: the parameters URL-encoded in UTF-8; a null value is left out. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Turns the reply body into the result; throwing makes it an error. */
    protected abstract T parseResponse(String body) throws Exception;

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) errorListener.onErrorResponse(error);
    }
}
