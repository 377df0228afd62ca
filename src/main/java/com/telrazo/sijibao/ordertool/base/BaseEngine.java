/*
 * Base for one signed POST call through Volley. A subclass sets the url, method name and version
 * inside initNetConfig and adds its own keys in initNetParams; fetchDataByNetwork then builds,
 * signs and queues the form. Replies reach handleSuccessEvent, and failures reach
 * handleFailureEvent after a toast, both only while mContext is non-null. The three setters take
 * effect only if called from initNetConfig, because fetchDataByNetwork runs it first and stops
 * without any callback when a value is empty.
 */
package com.telrazo.sijibao.ordertool.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.orhanobut.logger.Logger;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.constant.AppConfig;
import com.alvizo.cropdemo.util.SignNetworkParamsUtil;
import com.telrazo.sijibao.ordertool.utils.VolleyErrorHelper;
import com.telrazo.sijibao.utl.ClientInfo;
import com.telrazo.volley.BaseVolley;
import com.telrazo.volley.RopStringRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEngine {
    private String methodName;
    private String methodVersion;
    protected Context mContext;

    private String url;

    public BaseEngine(Context context) {
        this.mContext = context;
    }

    public void fetchDataByNetwork() {

        // Without a context there is no queue to send on and no one to notify, so the call does
        // nothing.
        if (mContext == null)
            return;

        initNetConfig();

        // Checked after initNetConfig has run; an empty value means no request is sent and no
        // callback fires.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(methodName) || TextUtils.isEmpty(methodVersion)) {
            return;
        }

        RequestQueue queue = BaseVolley.getRequestQueue(mContext);

        // getParams runs on Volley's side when the request body is built, so initNetParams is
        // called then, not here.
        RopStringRequest mRequest = new RopStringRequest(Request.Method.POST, url, successListener(), errorListener(), ClientInfo.build(mContext)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();

                map.put("method", methodName);
                map.put("v", methodVersion);
                map.put("format", "json");

                // Subclass keys are added after method, v and format, so they can replace those
                // three; appcode is put afterwards, so a subclass cannot replace it.
                initNetParams(map);

                map.put("appcode", AppConfig.getAppCode());


                // The signature covers every entry added so far, so it must be computed last; if
                // signing throws, the request is still sent, with an empty sign.
                String sign = "";
                try {
                    sign = SignNetworkParamsUtil.sign(map);
                } catch (Exception e) {
                    Logger.e("BaseEngine", "参数签名错误");
                    e.printStackTrace();
                }
                map.put("sign", sign);

                return map;
            }
        };
        // The tag is this engine, so the queue's cancelAll(tag) can cancel this engine's requests.
        mRequest.setTag(this);
        // By default the timeout is 10 seconds, with no retries and no backoff; a subclass can
        // override getRetryPolicy.
        mRequest.setRetryPolicy(getRetryPolicy());
        queue.add(mRequest);
    }

    private StringRequest.MyListener<String> successListener() {
        return new StringRequest.MyListener<String>() {

            @Override
            public void onResponse(String response, Request<String> request) {
                if (AppConfig.isDevelop())
                    Logger.t(getMethodName()).json(response);

                // If mContext is null when the reply arrives, the subclass callback is skipped.
                if (mContext != null)
                    handleSuccessEvent(response);
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (AppConfig.isDevelop()) {
                    Log.i("test", getMethodName() + "," + getMethodVersion() + ":" + error.toString());
                }

                // The short toast with VolleyErrorHelper's message comes first, then the subclass
                // handler runs; both are skipped without a context.
                if (mContext != null) {
                    Toast.makeText(mContext, VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    handleFailureEvent(error);
                }

            }
        };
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
        return methodName;
    }

    private String getMethodVersion() {
        return methodVersion;
    }

    protected String getSession() {
        // Reads the value stored under the key saved_session in the ACache for mContext.
        return ACache.get(mContext).getAsString("saved_session");
    }

    protected RetryPolicy getRetryPolicy() {
        // Values are a 10000 ms timeout, 0 retries and a 0.0 backoff multiplier.
        return new DefaultRetryPolicy(10000, 0, 0.0F);
    }

    /**
     * @param response 请求结果
     */
    protected abstract void handleSuccessEvent(String response);

    /**
     * Use {@link #getMethodName()} 获取请求错误的接口
     *
     * @param error 错误信息
     */
    protected abstract void handleFailureEvent(VolleyError error);

    /**
     * 请求配置
     */
    protected abstract void initNetConfig();

    /**
     * 请求参数配置
     *
     * @param map 请求参数
     */
    protected abstract void initNetParams(Map<String, String> map);

}
