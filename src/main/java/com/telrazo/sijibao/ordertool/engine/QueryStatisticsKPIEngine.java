/*
 * Requests performance statistics for the session's account and delivers them to one listener as
 * an Rsp holding four integer figures. The session is the only parameter sent. Success, a server
 * error, unreadable JSON and a transport failure each end in at most one listener call. An invalid
 * session goes to the app-wide bus instead of the listener.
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
import com.telrazo.sijibao.utl.BusProvider;

import java.util.Map;

public class QueryStatisticsKPIEngine extends BaseEngine {

    private OnQueryStaticsKPIListener mListener;

    public QueryStatisticsKPIEngine(Context context) {
        super(context);
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.query.statistics.kpi"); //方法名       
        setMethodVersion("1.0");
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the engine.
     */
    public QueryStatisticsKPIEngine setmListener(OnQueryStaticsKPIListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.put("session", getSession());
    }

    @Override
    protected void handleSuccessEvent(String response) {
        try {
            Rsp res = new Gson().fromJson(response, Rsp.class);
            // An empty body parses to null and is handled as an unreadable one.
            if (res == null) throw new JsonSyntaxException("empty response");
            if (res.isSuccess()) {
                if (mListener != null) {
                    mListener.onQueryStaticsKPI(true, res);
                }
            } else {
                // Invalid session: a toast and the bus event are posted, with no listener call.
                if (res.isValidateSession()) {
                    Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                    BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
                } else if (res.needToast()) {
                    Toast.makeText(mContext, res.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    if (mListener != null) {
                        mListener.onQueryStaticsKPI(false, null);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // Covers both malformed JSON and the null case thrown above, so each of them gives
            // onQueryStaticsKPI(false, null).
            e.printStackTrace();
            if (mListener != null) {
                mListener.onQueryStaticsKPI(false, null);
            }
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mListener != null) {
            mListener.onQueryStaticsKPI(false, null);
        }
    }

    @Override
    protected String getMethodName() {
        return "查询业绩统计" + super.getMethodName();
    }

    /**
     * In this engine the second argument is null on every failure call and holds the parsed reply
     * only when isSuccess is true.
     */
    public interface OnQueryStaticsKPIListener {
        /**
         * @param isSuccess
         * @param rsp       当请求失败时的参数为null
         */
        void onQueryStaticsKPI(boolean isSuccess, Rsp rsp);
    }

    /**
     * Gson fills the four ints by field name; a key missing from the JSON leaves its field at 0.
     */
    public static class Rsp extends RopResult {
        public int today;
        public int tomonth;
        public int yesterday;
        public int yestermonth;
    }
}
