/*
 * Posts an order's number, rule code, freight, tonnage, variable-parameter JSON and unit price
 * with the session to the payment calculation method, and hands the two parsed lists to a
 * listener. setmReq has to run before sending, as initNetParams copies the map's contents at that
 * moment, and a listener has to be set, since it is called without a null check. A successful
 * reply passes results and loadResults. An invalid session shows a toast and posts a
 * session-expired event without calling the listener. Every other outcome reports false with null
 * lists.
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
import com.telrazo.sijibao.ordertool.bean.LittleKeyValueBean;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the backend to work out the payments of an order under a collection rule and the values
 * filled in.
 */
public class CalculatePaymentEngine extends BaseEngine {
    private final Map<String, String> mReq = new HashMap<>();
    private OnCalculatePaymentListener mListener;

    public CalculatePaymentEngine(Context context) {
        super(context);
    }

    public CalculatePaymentEngine setmListener(OnCalculatePaymentListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public void setmReq(String orderNum, String ruleCode, String yunfei, double dunwei, String json, String danjia) {
        // Cleared first so keys from an earlier call do not carry over.
        mReq.clear();
        mReq.put("ordernumber", orderNum);
        mReq.put("rulecode", ruleCode);
        mReq.put("stockcost", yunfei);
        // String.valueOf on the double, e.g. 30.5 gives "30.5" and 30 gives "30.0".
        mReq.put("unit", String.valueOf(dunwei));
        mReq.put("variableparamjson", json);
        mReq.put("unitprice", danjia);
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.calculate.assureorder.payment");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.putAll(mReq);
        map.put("session", getSession());
    }

    @Override
    protected void handleSuccessEvent(String response) {
        try {
            Rsp rsp = new Gson().fromJson(response, Rsp.class);
            if (rsp != null && rsp.isSuccess()) {
                mListener.onCalculatePayment(true, rsp.results, rsp.loadResults);
                return;
            }
            if (rsp != null && rsp.isValidateSession()) {
                Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
                return;
            }
            if (rsp != null && rsp.needToast()) {
                Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Reached after an error reply, a null parse result or a JSON syntax error, once any toast
        // is shown.
        mListener.onCalculatePayment(false, null, null);
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        mListener.onCalculatePayment(false, null, null);
    }

    public static class Rsp extends RopResult {
        public ArrayList<LittleKeyValueBean> results;
        public ArrayList<LittleKeyValueBean> loadResults;
    }

    public interface OnCalculatePaymentListener {
        void onCalculatePayment(boolean isSuccessful, ArrayList<LittleKeyValueBean> keyValues, ArrayList<LittleKeyValueBean> loadResults);
    }
}
