/*
 * Posts the saved session to the session-check method and reports one boolean to an optional
 * listener. The session counts as valid only when the reply parses, reports success and has state
 * true; a bad body, an error reply or a network failure all report false.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;

import java.util.Map;

/**
 * Asks the backend whether the saved session is still valid.
 */
public class CheckSessionEngine extends BaseEngine {
    private OnCheckSessionListener mListener;

    public CheckSessionEngine(Context context) {
        super(context);
    }

    public CheckSessionEngine setmListener(OnCheckSessionListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("mobile.session.check");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.put("session", getSession());
    }

    @Override
    protected void handleSuccessEvent(String response) {
        boolean valid = false;
        try {
            StaterRsp rsp = new Gson().fromJson(response, StaterRsp.class);
            // All three must hold, so a success reply with state false still counts as invalid.
            valid = rsp != null && rsp.isSuccess() && rsp.state;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Without a listener the result is dropped.
        if (mListener != null) {
            mListener.onCheckSession(valid);
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mListener != null) {
            mListener.onCheckSession(false);
        }
    }

    public interface OnCheckSessionListener {
        void onCheckSession(boolean isValid);
    }
}
