/*
 * Base for network calls that send a signed POST form through a Volley request queue. A subclass's
 * initNetConfig must set the url, method name and version through the protected setters.
 * fetchDataByNetwork then builds a request whose body holds those values, the subclass's own
 * fields from initNetParams, an app code and a signature. Replies go to handleSuccessEvent or
 * handleFailureEvent, and both are skipped when mContext is null. The timeout and retry behaviour
 * come from getRetryPolicy, which a subclass may override.
 */
package com.alvizo.cropdemo.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telrazo.sijibao.utl.ClientInfo;
import com.telrazo.volley.BaseVolley;
import com.telrazo.volley.RopStringRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEngine {
    private String url;
    private String methodName;
    private String methodVersion;
    protected Context mContext;

    public BaseEngine(Context context) {
        mContext = context;
    }

    /**
     * Sends nothing when there is no context, or when initNetConfig leaves url, methodName or
     * methodVersion empty; no callback fires in either case.
     */
    public void fetchDataByNetwork() {
        if (this.mContext == null) {
            return;
        }
        // Runs on every fetch, so a subclass may change the endpoint or method between calls.
        initNetConfig();
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.methodName) || TextUtils.isEmpty(this.methodVersion)) {
            return;
        }

        RopStringRequest request = new RopStringRequest(Request.Method.POST,this.url, successListener(), errorListener(), ClientInfo.build(this.mContext)) {
            // The request calls this when it builds the form body, so initNetParams runs at that
            // point rather than inside fetchDataByNetwork.
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("method", BaseEngine.this.methodName);
                requestParams.put("v", BaseEngine.this.methodVersion);
                requestParams.put("format", "json");

                // Subclass fields are added after method, v and format, so a subclass that uses
                // one of those keys replaces the fixed value.
                BaseEngine.this.initNetParams(requestParams);
                // appcode is added before signing, so the signature covers it and every other
                // field except sign itself.
                requestParams.put("appcode", HttpTool.Companion.getAPP_CODE());
                String sign = "";
                try {
                    // If signing throws, the request is still sent, with an empty sign field.
                    sign = SignNetworkParamsUtil.sign(requestParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestParams.put("sign", sign);
                return requestParams;
            }
        };
        // Tagging the request with this engine lets the queue pick out this instance's requests,
        // for example to cancel them.
        request.setTag(this);
        request.setRetryPolicy(getRetryPolicy());
        BaseVolley.getRequestQueue(this.mContext).add(request);
    }

    private StringRequest.MyListener<String> successListener() {
        return new StringRequest.MyListener<String>() {
            @Override
            public void onResponse(String response, Request<String> request) {
                if (BaseEngine.this.mContext == null) {
                    return;
                }
                BaseEngine.this.handleSuccessEvent(response);
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (BaseEngine.this.mContext == null) {
                    return;
                }
                BaseEngine.this.handleFailureEvent(error);
            }
        };
    }

    /**
     * Must call setUrl, setMethodName and setMethodVersion with non-empty values, or the fetch is
     * dropped.
     */
    protected abstract void initNetConfig();

    protected abstract void initNetParams(Map<String, String> map);

    protected abstract void handleSuccessEvent(String str);

    protected abstract void handleFailureEvent(VolleyError volleyError);

    public void toastInfo(String msg) {
    }

    protected void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    protected void setMethodVersion(String methodVersion) {
        this.methodVersion = methodVersion;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    protected String getMethodName() {
        return this.methodName;
    }

    protected RetryPolicy getRetryPolicy() {
        // The timeout is 10000 ms, with zero retries and no backoff multiplier, so each call makes
        // one attempt.
        return new DefaultRetryPolicy(10000, 0, 0.0f);
    }
}
