/*
 * Posts an order number with the session to the receiving-confirmation method and reports the
 * outcome through an ICallBack. setParam has to be called before sending, since initNetParams
 * reads orderNum at that time. A reply counts as success only when success and state are both
 * true. Otherwise an invalid session goes to onSessionOutOfDate, and any other reply, a parse
 * error or a network failure goes to onFail, with the server's message toasted when the reply asks
 * for it.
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

/**
 * 确认收货: signs an order that has no collection rules, paying the driver the full freight.
 */
public class ConfirmReceivingGoodsEngine extends BaseEngine {
    private String orderNum;
    private ICallBack<StaterRsp> callBack;

    public ConfirmReceivingGoodsEngine(Context context) {
        super(context);
    }

    public ConfirmReceivingGoodsEngine setCallBack(ICallBack<StaterRsp> callBack) {
        this.callBack = callBack;
        return this;
    }

    public ConfirmReceivingGoodsEngine setParam(String orderNum) {
        this.orderNum = orderNum;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.confirm.assureorder.receiving");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.put("ordernumber", orderNum);
        map.put("session", getSession());
    }

    @Override
    protected void handleSuccessEvent(String response) {
        // With no callback the reply is not even parsed.
        if (callBack == null) {
            return;
        }
        try {
            StaterRsp rsp = new Gson().fromJson(response, StaterRsp.class);
            if (rsp != null && rsp.isSuccess() && rsp.state) {
                callBack.onSuccess(rsp);
            } else if (rsp != null && rsp.isValidateSession()) {
                callBack.onSessionOutOfDate();
            } else {
                if (rsp != null && rsp.needToast()) {
                    Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                callBack.onFail();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            callBack.onFail();
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (callBack != null) {
            callBack.onFail();
        }
    }
}
