/*
 * Loads the collection rules (ShoudanRule list) configured for one order number and passes them to
 * OnQueryConfigV2Listener. setOrderNum must be called first, because initNetParams sends the
 * stored number as ordernumber together with the current session. Success passes rsp.lineRules. An
 * expired session shows a toast and posts a SessionOutOfDateEvent without a listener call.
 * Displayable errors, malformed JSON and transport errors report false with null rules. The
 * request uses a 10-second timeout with no retries.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.net.RopResult;
import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.ShoudanRule;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.ArrayList;
import java.util.Map;

public class QueryConfigEngineV2 extends BaseEngine {

    private OnQueryConfigV2Listener mListener;
    /**
     * Sent unchanged as the ordernumber parameter. It stays null unless setOrderNum is called.
     */
    private String orderNum;

    public QueryConfigEngineV2(Context context) {
        super(context);
    }

    public QueryConfigEngineV2 setmListener(OnQueryConfigV2Listener mListener) {
        this.mListener = mListener;
        return this;
    }

    public QueryConfigEngineV2 setOrderNum(String orderNum) {
        this.orderNum = orderNum;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.query.setting.detail");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.put("ordernumber", orderNum);
        map.put("session", getSession());
    }

    @Override
    protected void handleSuccessEvent(String response) {
        try {
            Rsp rsp = new Gson().fromJson(response, Rsp.class);
            // A null parse result, as from an empty body, falls through without any toast or
            // listener call.
            if (rsp != null) {
                if (rsp.isSuccess()) {
                    if (mListener != null) {
                        mListener.onQueryConfigV2(true, rsp.lineRules);
                    }
                } else if (rsp.isValidateSession()) {
                    Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                    BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
                } else if (rsp.needToast()) {
                    Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    if (mListener != null) {
                        mListener.onQueryConfigV2(false, null);
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "查询收单规则失败", Toast.LENGTH_SHORT).show();
            if (mListener != null) {
                mListener.onQueryConfigV2(false, null);
            }
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mListener != null) {
            mListener.onQueryConfigV2(false, null);
        }
    }

    @Override
    protected String getMethodName() {
        return "查询收单规则" + super.getMethodName();
    }

    /**
     * In Volley's DefaultRetryPolicy the arguments are the initial timeout in milliseconds (10000,
     * which is 10 s), the maximum retry count (0) and the backoff multiplier. So one attempt is
     * made and it times out after 10 seconds.
     */
    @Override
    protected RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(10000, 0, 0);
    }

    public interface OnQueryConfigV2Listener {
        void onQueryConfigV2(boolean isSuccess, ArrayList<ShoudanRule> rules);
    }

    /**
     * Only lineRules is read from the response. The remaining success and error fields come from
     * RopResult.
     */
    public static class Rsp extends RopResult {
        public ArrayList<ShoudanRule> lineRules;
    }
}
