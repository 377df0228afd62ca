/*
 * Logs in with a phone number and password via mobile.login.password and returns the SessionRsp
 * through an ICallBack. On success it stores the session value, the phone number and, when
 * present, the user name in ACache for 172800 seconds, which is 48 hours. These entries sit under
 * keys that other engines read, such as saved_session. All non-success outcomes of a parsed or
 * unparsable reply lead to one onFail call.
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
import com.telrazo.sijibao.ordertool.bean.rsp.SessionRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import java.util.Map;

/**
 * 使用密码登录
 */
public class LoginByPwdEngine extends BaseEngine {
    private String phone;
    private String pwd;
    private ICallBack<SessionRsp> mCallBack;

    public LoginByPwdEngine(Context context) {
        super(context);
    }

    public void setCallBack(ICallBack<SessionRsp> callBack) {
        mCallBack = callBack;
    }

    /**
     * Must be called before the parameters are built; both values are sent as given under mobile
     * and loginpass.
     */
    public LoginByPwdEngine setParams(String phone, String pwd) {
        this.phone = phone;
        this.pwd = pwd;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("mobile.login.password");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> params) {
        params.put("mobile", phone);
        params.put("loginpass", pwd);
    }

    @Override
    protected void handleSuccessEvent(String result) {
        if (mCallBack != null) {
            try {
                SessionRsp rsp = new Gson().fromJson(result, SessionRsp.class);
                if (rsp != null && rsp.isSuccess()) {
                    ACache cache = ACache.get(mContext);
                    // The session is cached before onSuccess runs, so code triggered by the
                    // callback can already read saved_session.
                    cache.put("saved_session", rsp.value, 172800);
                    cache.put("phone_num", phone, 172800);
                    // The name is cached only when it is non-empty; otherwise any earlier
                    // shoudanren_name entry is left as it was.
                    if (rsp.userInfo != null && !TextUtils.isEmpty(rsp.userInfo.name)) {
                        cache.put("shoudanren_name", rsp.userInfo.name, 172800);
                    }
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                    mCallBack.onSuccess(rsp);
                    // This return skips the shared onFail below. Every other path reaches that
                    // call once, including a null body, an error reply or a parse failure.
                    return;
                } else {
                    // No toast is shown for a null body or a session-validation reply, but failure
                    // is still reported below.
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
            mCallBack.onFail();
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mCallBack != null) {
            mCallBack.onFail();
        }
    }
}
