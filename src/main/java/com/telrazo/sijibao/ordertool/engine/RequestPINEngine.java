/*
 * Asks the server to send a login SMS code to a phone number and tells one listener whether it was
 * sent. setPhoneNum fills the reused SmsReq, whose value map becomes the request parameters. Only
 * a successful reply whose state is true counts as sent: it shows a confirmation toast and returns
 * early. Every other reply, including null or unparseable ones, falls through to a single
 * onReqPIN(false) at the end.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.req.SmsReq;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;

import java.util.Map;

public class RequestPINEngine extends BaseEngine {

    private SmsReq smsReq = new SmsReq();

    private OnReqPINListener mListener;

    public RequestPINEngine(Context context) {
        super(context);
    }

    public RequestPINEngine setmListener(OnReqPINListener mListener){
        this.mListener = mListener;
        return this;
    }

    public void setPhoneNum(String phone){
        smsReq.mobile = phone;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("mobile.login.sms");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.putAll(smsReq.getValueMap(smsReq));
    }

    @Override
    protected void handleSuccessEvent(String response) {
        try {
            StaterRsp res = new Gson().fromJson(response,StaterRsp.class);
            // Success alone is not enough: state must also be true, otherwise control drops
            // through to the false callback below.
            if (res != null && res.isSuccess()){
                if (res.state){
                    Toast.makeText(mContext,"验证码已发送",Toast.LENGTH_SHORT).show();
                    if (mListener != null) {
                        mListener.onReqPIN(true);
                    }
                    return;
                }
            }else if (res != null && !res.isValidateSession()) {
                if(res.needToast()){
                    Toast.makeText(mContext, res.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON shows a generic failure toast and then reaches the shared false
            // callback below.
            e.printStackTrace();
            Toast.makeText(mContext,"验证码发送失败",Toast.LENGTH_SHORT).show();
        }
        // Reached by every path except the early return above.
        if (mListener != null) {
            mListener.onReqPIN(false);
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if(mListener != null){
            mListener.onReqPIN(false);
        }
    }

    @Override
    protected String getMethodName() {
        return "获取验证码" + super.getMethodName();
    }

    public interface OnReqPINListener {
        /**
         * @param isSuccess  是否成功
         */
        void onReqPIN(boolean isSuccess);
    }
}
