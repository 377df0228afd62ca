/*
 * Asks mobile.password.sms to send a password-recovery SMS code to one phone number, and reports
 * through an ICallBack<String>. setParam stores the number, which initNetParams later sends as
 * mobile. On success the same number is handed back so the next step can reuse it. All reply
 * handling is skipped when no callback is set.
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

/**
 * 找回密码：发送短信验证码
 */
public class FindPwdBackEngine extends BaseEngine {
    private String phoneNum;
    private ICallBack<String> mCallBack;

    public FindPwdBackEngine(Context context) {
        super(context);
    }

    public void setCallBack(ICallBack<String> callBack) {
        mCallBack = callBack;
    }

    /**
     * Returns this so the call can be chained; it must be called before the parameters are built.
     */
    public FindPwdBackEngine setParam(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("mobile.password.sms");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> params) {
        params.put("mobile", phoneNum);
    }

    @Override
    protected void handleSuccessEvent(String result) {
        // Without a callback nothing is parsed, so nothing is logged either.
        if (mCallBack != null) {
            try {
                StaterRsp rsp = new Gson().fromJson(result, StaterRsp.class);
                if (rsp == null) {
                    // Gson returns null for an empty body, and that case is reported as
                    // onSuccess(null), so callers must accept a null value.
                    mCallBack.onSuccess(null);
                } else {
                    // Only the envelope check counts here; the state flag is not read, unlike in
                    // the remark and SMS-check engines.
                    if (rsp.isSuccess()) {
                        mCallBack.onSuccess(phoneNum);
                    } else {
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
