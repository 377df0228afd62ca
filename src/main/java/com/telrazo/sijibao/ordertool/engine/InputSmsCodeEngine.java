/*
 * Checks an SMS code for a phone number against mobile.sms.check and returns the parsed StaterRsp
 * through an ICallBack. The phone is fixed when the engine is built, and setSmsCode sets the code
 * before each send. Both values go out as mobile and smsNum. Success needs both isSuccess and
 * state, and all reply handling is skipped when no callback is set.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import java.util.Map;

public class InputSmsCodeEngine extends BaseEngine {
    private String phone;
    private String smsCode;

    private ICallBack<StaterRsp> mCallBack;

    /**
     * No setter changes phone afterwards, so checking a different number needs a new engine.
     */
    public InputSmsCodeEngine(Context context, String phone) {
        super(context);
        this.phone = phone;
    }

    public void setCallBack(ICallBack<StaterRsp> callBack) {
        mCallBack = callBack;
    }

    /**
     * Returns this for chaining; the code is read only when initNetParams builds the map.
     */
    public InputSmsCodeEngine setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("mobile.sms.check");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> params) {
        params.put("mobile", phone);
        params.put("smsNum", smsCode);
    }

    @Override
    protected void handleSuccessEvent(String result) {
        if (mCallBack != null) {
            try {
                StaterRsp rsp = new Gson().fromJson(result, StaterRsp.class);
                if (rsp == null) {
                    // A null parse result from an empty body still goes to onSuccess, so the
                    // callback must handle null.
                    mCallBack.onSuccess(null);
                } else {
                    if (rsp.isSuccess() && rsp.state) {
                        // Hands on the whole response rather than a flag, so callers can read its
                        // fields.
                        mCallBack.onSuccess(rsp);
                    } else {
                        // When needToast is false, neither onSuccess nor onFail is called for this
                        // reply.
                        if (rsp.needToast()) {
                            Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            mCallBack.onFail();
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mCallBack.onFail();
            }
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mCallBack != null) {
            mCallBack.onFail();
        }
    }
}
