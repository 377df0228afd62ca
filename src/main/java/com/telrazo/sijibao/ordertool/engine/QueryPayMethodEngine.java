/*
 * Asks the server which collection types are available for one order and hands the parsed reply to
 * an ICallBack. The order number is set through a fluent setter and sent together with the base
 * engine's session in initNetParams. The reply is decoded into the nested Rsp, whose list holds
 * PayMethod entries.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.net.RopResult;
import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.ordertool.interf.ICallBack;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.ArrayList;
import java.util.Map;

public class QueryPayMethodEngine extends BaseEngine {

    /**
     * When no callback is set, handleSuccessEvent skips parsing entirely and the reply is dropped.
     */
    private ICallBack<Rsp> mCallBack;
    private String orderNum;

    public QueryPayMethodEngine(Context context) {
        super(context);
    }

    public QueryPayMethodEngine setCallBack(ICallBack<Rsp> callBack) {
        mCallBack = callBack;
        return this;
    }

    public QueryPayMethodEngine setOrderNum(String orderNum) {
        this.orderNum = orderNum;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.query.collectiontype.detail");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        // orderNum is put in as given, so it is null if setOrderNum was never called.
        map.put("ordernumber", orderNum);
        map.put("session", getSession());
    }

    @Override
    protected void handleSuccessEvent(String response) {
        if (mCallBack != null) {
            try {
                Rsp res = new Gson().fromJson(response, Rsp.class);
                // Gson yields null for an empty body, and that is treated as a failure.
                if (res == null) {
                    mCallBack.onFail();
                } else {
                    if (res.isSuccess()) {
                        mCallBack.onSuccess(res);
                    } else {
                        // An invalid session is reported through a toast and the bus event only,
                        // so neither onSuccess nor onFail fires for it.
                        if (res.isValidateSession()) {
                            Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                            BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
                        } else if (res.needToast()) {
                            Toast.makeText(mContext, res.getErrorMsg(), Toast.LENGTH_SHORT).show();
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
        if (mCallBack != null)
            mCallBack.onFail();
    }

    /**
     * Gson binds sum, count and list to the JSON keys of the same names.
     */
    public static class Rsp extends RopResult {
        public long sum;
        public int count;
        public ArrayList<PayMethod> list;
    }

    public static class PayMethod {
        /**
         * Gson binds by field name, so each field must match its JSON key exactly, spelling
         * included, as collenctiontype does here.
         */
        public int collenctiontype;
        public String collectionname;
        public boolean isdefault;
    }
}
