/*
 * Queries per-route statistics for one company code and query type, returning totals plus one Item
 * per route through an ICallBack. setType and setCode store the values that initNetParams sends
 * along with the session. handleSuccessEvent parses the reply into Rsp. An invalid session is
 * reported through the callback's onSessionOutOfDate rather than a bus event.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.net.RopResult;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import java.util.ArrayList;
import java.util.Map;

public class QueryStatisticsLineEngine extends BaseEngine {

    private ICallBack<Rsp> mCallBack; //请求回调
    private String companyCode; //场地编码     
    /**
     * Stays 0 until setType is called; initNetParams sends it as a decimal string, so 2 goes out
     * as "2".
     */
    private int type; //查询类型

    public QueryStatisticsLineEngine(Context context) {
        super(context);
    }

    /**
     * Returns void, unlike setType and setCode, so it cannot sit in the middle of a setter chain.
     */
    public void setCallBack(ICallBack<Rsp> callBack) {
        this.mCallBack = callBack;
    }

    public QueryStatisticsLineEngine setType(int type) {
        this.type = type;
        return this;
    }

    public QueryStatisticsLineEngine setCode(String code) {
        this.companyCode = code;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.query.line.statistics.kpi"); //方法名
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.put("dateQueryType", String.valueOf(type));
        // companyCode is null until setCode is called.
        map.put("companyCode", companyCode);
        map.put("session", getSession());
    }

    @Override
    protected void handleSuccessEvent(String response) {
        // Without a callback the response is dropped unparsed.
        if (mCallBack != null) {
            try {
                Rsp res = new Gson().fromJson(response, Rsp.class);
                if (res == null) {
                    mCallBack.onFail();
                } else {
                    if (res.isSuccess()) {
                        mCallBack.onSuccess(res);
                    } else {
                        // The session case shows a toast, then calls onSessionOutOfDate and does
                        // not also call onFail.
                        if (res.isValidateSession()) {
                            Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                            mCallBack.onSessionOutOfDate();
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
        if (mCallBack != null) {
            mCallBack.onFail();
        }
    }

    /**
     * Gson binds every field by name, so each must match its JSON key as written; missing numeric
     * keys stay 0 and a missing list stays null.
     */
    public static class Rsp extends RopResult {
        public long beginTime;
        public long endTime;
        public long amount;
        public int orderCount;
        public ArrayList<Item> orderRouterList;
    }

    public static class Item {
        public String loadAdressCode;
        public String loadAdressName;
        public String unLoadAdressCode;
        public String unLoadAdressName;
        public long amount;
        public int orderCount;

        /**
         * Joins the load and unload names with a dash, so names A and B give "A-B"; a null name is
         * appended by StringBuilder as the text null.
         */
        public String getRouteName() {
            StringBuilder sb = new StringBuilder();
            sb.append(loadAdressName).append("-").append(unLoadAdressName);
            return sb.toString();
        }
    }

}
