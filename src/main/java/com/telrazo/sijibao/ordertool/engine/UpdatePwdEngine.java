/*
 * Sends a password change for one phone number (method "mobile.login.modifypassword", version 1.0)
 * and maps the reply onto an ICallBack. The phone is fixed at construction. setParams must supply
 * the old and new passwords before the request is built, because initNetParams reads those fields
 * with the current session.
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

public class UpdatePwdEngine extends BaseEngine {
    private ICallBack<StaterRsp> mCallBack;
    private String phone;
    private String oldPwd;
    private String newPwd;

    public UpdatePwdEngine(Context context, String phone)
    {
        super(context);
        this.phone = phone;
    }

    public void setCallBack(ICallBack<StaterRsp> callBack)
    {
        this.mCallBack = callBack;
    }

    /**
     * Returns this for chaining; setCallBack does not chain.
     */
    public UpdatePwdEngine setParams(String oldPwd, String newPwd)
    {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        return this;
    }

    @Override
    protected void initNetConfig()
    {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("mobile.login.modifypassword");
        setMethodVersion("1.0");

    }

    @Override
    protected void initNetParams(Map<String, String> params)
    {
        // Values are put as they stand, so unset passwords go into the map as null.
        params.put("mobile", phone);
        params.put("loginpass", oldPwd);
        params.put("newpass", newPwd);
        params.put("session", getSession());
    }

    @Override
    protected void handleSuccessEvent(String response)
    {
        // With no callback the reply is ignored entirely.
        if (mCallBack == null) return;

        try {
            StaterRsp rsp = new Gson().fromJson(response, StaterRsp.class);
            // A null parse result calls onSuccess(null), not onFail. A successful reply whose
            // state is false calls onFail. A failed reply that is neither a session error nor
            // flagged for a toast triggers no callback at all.
            if (rsp == null)
                mCallBack.onSuccess(null);
            else if (rsp.isSuccess())
                if (rsp.state)//修改密码成功
                    mCallBack.onSuccess(rsp);
                else
                    mCallBack.onFail();
            else if (rsp.isValidateSession())
                mCallBack.onSessionOutOfDate();
            else if (rsp.needToast())
            {
                Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                mCallBack.onFail();
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is reported through onFail.
            e.printStackTrace();
            mCallBack.onFail();
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error)
    {
        // Any network error is reported as onFail.
        if (mCallBack != null)
            mCallBack.onFail();
    }
}
