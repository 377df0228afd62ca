/*
 * A StringRequest that adds three headers taken from ClientInfo. getHeaders builds a new map on
 * every call, and the map is empty when no ClientInfo was given.
 */
package com.telrazo.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.telrazo.sijibao.utl.ClientInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A form request to the backend that names the client device in its headers.
 */
public class RopStringRequest extends StringRequest {
    private final ClientInfo clientInfo;

    public RopStringRequest(int method, String url, MyListener<String> listener,
                            Response.ErrorListener errorListener, ClientInfo clientInfo) {
        super(method, url, listener, errorListener);
        this.clientInfo = clientInfo;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (clientInfo != null) {
            // String.valueOf turns a null field into the text "null" instead of leaving the header
            // out.
            headers.put("deviceCode", String.valueOf(clientInfo.deviceCode));
            headers.put("appVersion", String.valueOf(clientInfo.version));
            headers.put("systemVersion", String.valueOf(clientInfo.systemVersion));
        }
        return headers;
    }
}
