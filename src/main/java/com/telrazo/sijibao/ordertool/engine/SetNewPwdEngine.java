/*
 * Sets a new login password for a phone number, using an SMS code, and reports the result through
 * an ICallBack. The phone and code are fixed at construction and the password is set afterwards;
 * initNetParams sends all three. A reply counts as success only when it parses, isSuccess holds
 * and state is true.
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

public class SetNewPwdEngine extends BaseEngine {

    private String pwd;
    private String phone;
    private String smsCode;
    private ICallBack<StaterRsp> mCallBack;

    /**
     * Phone and code cannot be changed after construction, so a different pair needs a new engine.
     */
    public SetNewPwdEngine(Context context, String phone, String smsCode) {
        super(context);
        this.phone = phone;
        this.smsCode = smsCode;
    }

    /**
     * If this is never called, pwd is still null when initNetParams puts loginpass.
     */
    public SetNewPwdEngine setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public void setCallBack(ICallBack<StaterRsp> callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("mobile.login.setpassword");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.put("mobile", phone);
        map.put("smsNum", smsCode);
        map.put("loginpass", pwd);
    }

    @Override
    protected void handleSuccessEvent(String response) {
        // Without a callback nothing is parsed or shown, not even an error toast.
        if (mCallBack != null) {
            try {
                StaterRsp res = new Gson().fromJson(response, StaterRsp.class);
                if (res == null) {
                    // A body that parses to null confirms nothing.
                    mCallBack.onFail();
                } else {
                    // Both checks are needed: a successful reply with state false still goes to
                    // onFail.
                    if (res.isSuccess() && res.state) {
                        mCallBack.onSuccess(res);
                    } else {
                        // There is no session check here; every failed response reaches onFail.
                        if (res.needToast()) {
                            Toast.makeText(mContext, res.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                        mCallBack.onFail();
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
        // Transport failures reach onFail without a toast.
        if (mCallBack != null)
            mCallBack.onFail();
    }
}
