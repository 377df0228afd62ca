/*
 * Sends a POST to the URL and reads the response body into an instance of clazz, using a new Gson
 * for each response. The result goes to the listener when one was given. Errors reach
 * errorListener through the base Request.
 */
package com.telrazo.volley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

/**
 * A form POST whose JSON reply is read into the given class.
 */
public class GsonRequest2<T> extends Request<T> {
    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public GsonRequest2(Class<T> clazz, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected T parseResponse(String body) {
        return new Gson().fromJson(body, clazz);
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) listener.onResponse(response);
    }
}
