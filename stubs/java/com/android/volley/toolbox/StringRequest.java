/* Stand-in for the project's Volley fork: a request whose reply is the body text, handed over with the request. */
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

public class StringRequest extends Request<String> {
    public interface MyListener<T> {
        void onResponse(T response, Request<T> request);
    }

    private final MyListener<String> listener;

    public StringRequest(int method, String url, MyListener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parseResponse(String body) {
        return body;
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) listener.onResponse(response, this);
    }
}
