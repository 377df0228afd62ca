/*
 * Posts a URL together with a sign-in order code (method "business.upload.url", version 1.0) and
 * reports the outcome to an ICallBack<Void>. setParams fills the shared Req. initNetParams adds
 * the current session and flattens Req into the parameter map. Replies are parsed even without a
 * callback, so error toasts still appear.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.req.BaseRequestParams;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import java.util.Map;

public class UploadUnloadUrlEngine extends BaseEngine {

    private ICallBack<Void> callBack;
    /**
     * Filled by setParams and completed with the session in initNetParams.
     */
    private Req mReq = new Req();


    public UploadUnloadUrlEngine(Context context) {
        super(context);
    }

    public UploadUnloadUrlEngine setListener(ICallBack<Void> callBack){
        this.callBack = callBack;
        return this;
    }

    /**
     * No checks are made; null values are passed on to the request as they are.
     */
    public UploadUnloadUrlEngine setParams(String url,String signInOrderCode){
        mReq.Url = url;
        mReq.signInOrderCode = signInOrderCode;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.upload.url");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> paramMap) {
        // Must be set before getValueMap so that the session is part of the flattened parameters.
        mReq.session = getSession();

        paramMap.putAll(mReq.getValueMap(mReq));
    }

    @Override
    protected void handleSuccessEvent(String msg) {
        // Each branch checks the callback on its own, so toasts show even when none is set. A null
        // parse calls onFail, success calls onSuccess(null), and a session error calls
        // onSessionOutOfDate. A failed reply flagged for neither a session error nor a toast calls
        // nothing.
        try {
            StaterRsp rsp = new Gson().fromJson(msg, StaterRsp.class);
            if (rsp == null) {
                if (callBack!=null)
                    callBack.onFail();
            } else if (rsp.isSuccess()) {
                if (callBack!=null)
                    callBack.onSuccess(null);
            }else if (rsp.isValidateSession()){
                if (callBack!=null)
                    callBack.onSessionOutOfDate();
            }else if (rsp.needToast()) {
                Toast.makeText(mContext,rsp.getErrorMsg(),Toast.LENGTH_SHORT).show();
                if (callBack!=null)
                    callBack.onFail();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Unlike the other engines here, a JSON parse error also shows a toast before onFail.
            Toast.makeText(mContext,"Json解析失败",Toast.LENGTH_SHORT).show();
            if (callBack!=null)
                callBack.onFail();
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        // Network errors are reported as onFail only, with no toast.
        if (callBack!=null)
            callBack.onFail();
    }

    /**
     * Flattened into request parameters by getValueMap; the field Url keeps its capital letter as
     * it stands.
     */
    public static class Req extends BaseRequestParams {
        public String Url;
        public String signInOrderCode;
    }

}
