/*
 * Logs in with a phone number and an SMS code via mobile.login.check and reports a boolean through
 * OnLoginListener. It writes the same ACache entries as the password login. setLoginReq fills the
 * SmsPINCheckReq, which initNetParams flattens into the request map. A successful SessionRsp
 * stores the session, the phone and an optional user name for 172800 seconds, then returns early.
 * Every other outcome of the parse falls through to a single onLogin(false).
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.req.SmsPINCheckReq;
import com.telrazo.sijibao.ordertool.bean.rsp.SessionRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;

import java.util.Map;

/**
 * 登录
 */
public class LoginEngine extends BaseEngine {
    /**
     * Holds the mobile number and the code from setLoginReq until the send; setLoginReq sets no
     * session field.
     */
    private SmsPINCheckReq loginReq = new SmsPINCheckReq();

    private OnLoginListener mListener;

    public LoginEngine(Context context) {
        super(context);
    }

    public LoginEngine setmListener(OnLoginListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * Must be called before the request parameters are built, since initNetParams copies loginReq
     * as it stands.
     */
    public void setLoginReq(String mobile, String smsNum) {
        loginReq.mobile = mobile;
        loginReq.smsNum = smsNum;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("mobile.login.check");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> params) {
        params.putAll(loginReq.getValueMap(loginReq));
    }

    @Override
    protected void handleSuccessEvent(String result) {
        try {
            SessionRsp rsp = new Gson().fromJson(result, SessionRsp.class);
            if (rsp != null && rsp.isSuccess()) {
                ACache cache = ACache.get(mContext);
                cache.put("saved_session", rsp.value, 172800);
                // The phone stored is the one sent in the request, not a value taken from the
                // reply.
                cache.put("phone_num", loginReq.mobile, 172800);
                // The name is cached only when it is non-empty, so an earlier shoudanren_name
                // entry is otherwise left in place.
                if (rsp.userInfo != null && !TextUtils.isEmpty(rsp.userInfo.name)) {
                    cache.put("shoudanren_name", rsp.userInfo.name, 172800);
                }
                Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                if (mListener != null) {
                    mListener.onLogin(true);
                }
                // This return keeps the success path from reaching the onLogin(false) below.
                return;
            } else {
                if (rsp != null && !rsp.isValidateSession()) {
                    if (rsp.needToast()) {
                        Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
        }
        // Reached on a null body, an error reply or a parse failure, so the listener gets exactly
        // one failure call for each of these.
        if (mListener != null) {
            mListener.onLogin(false);
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mListener != null) {
            mListener.onLogin(false);
        }
    }

    @Override
    protected String getMethodName() {
        // Prepends a fixed label to the name the base class returns.
        return "登录接口" + super.getMethodName();
    }

    public interface OnLoginListener {
        void onLogin(boolean isSuccess);
    }
}
