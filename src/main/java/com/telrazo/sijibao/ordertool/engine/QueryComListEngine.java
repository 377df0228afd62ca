/*
 * Requests the head-company list for the current session and passes the parsed Rsp to an
 * ICallBack. Results only go out when a callback is set. Parse errors, server errors that ask for
 * a toast, and transport errors all end in onFail.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.net.RopResult;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import java.util.List;
import java.util.Map;

/**
 * 查询总公司列表
 */
public class QueryComListEngine extends BaseEngine {


    public QueryComListEngine(Context context) {
        super(context);
    }

    /**
     * When this is null, a response is neither parsed nor shown.
     */
    private ICallBack<Rsp> mCallBack;

    public void setListener(ICallBack<Rsp> mInterf) {
        mCallBack = mInterf;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.company.list.query");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.put("session", getSession());
    }

    @Override
    protected void handleSuccessEvent(String response) {
        if(mCallBack != null) {
            try {
                Rsp rsp = new Gson().fromJson(response, Rsp.class);

                // A null parse result, as from an empty body, is passed on as a success with a
                // null argument. onSuccess implementations must therefore accept null.
                if(rsp == null){
                    mCallBack.onSuccess(null);
                }else if(rsp.isSuccess()){
                    mCallBack.onSuccess(rsp);
                }else if(rsp.needToast()){
                    Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    mCallBack.onFail();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mCallBack.onFail();
            }
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if(mCallBack != null){
            mCallBack.onFail();
        }
    }

    public static class Company {
        public String code;
        public String name;

        public boolean isChecked;

        /**
         * Returns a dash placeholder when the name is null or empty, so list rows never show a
         * blank name.
         */
        public String getComName(){
            return TextUtils.isEmpty(name) ? "——" : name;
        }

    }

    /**
     * Page payload: list holds the companies, and count and sum are the server's figures, taken as
     * they come from the JSON.
     */
    public static class Rsp extends RopResult {
        public long sum;
        public int count;
        public List<Company> list;
    }

}
