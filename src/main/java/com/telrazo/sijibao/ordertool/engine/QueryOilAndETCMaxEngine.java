/*
 * Asks the server for the oil and ETC amounts and their limits that apply when an assurance
 * order's freight is changed to a given actual cost, and passes the result to an ICallBack. setReq
 * must supply the order number and cost before the send. The session is added to the same request
 * object when the parameters are built. Success, session expiry, null or displayable-error
 * responses, malformed JSON and transport errors each map to one callback, as in the sibling
 * engines.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.telrazo.net.RopResult;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.req.BaseRequestParams;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import java.util.Map;

public class QueryOilAndETCMaxEngine extends BaseEngine {

    private ICallBack<Rsp> callBack;
    /**
     * Request object reused across sends. setReq and initNetParams fill its fields in place before
     * it is flattened into the parameter map.
     */
    private Req req = new Req();

    public QueryOilAndETCMaxEngine(Context context) {
        super(context);
    }

    public QueryOilAndETCMaxEngine setCallBack(ICallBack<Rsp> callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * actualPay is stored as actualcost unchanged, as the same long value.
     */
    public QueryOilAndETCMaxEngine setReq(String orderNum, long actualPay) {
        req.ordernumber = orderNum;
        req.actualcost = actualPay;
        return this;
    }

    @Override
    protected void initNetConfig() {

        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.query.assureorder.consult.greight.change");
        setMethodVersion("1.0");

    }

    @Override
    protected void initNetParams(Map<String, String> map) {

        // The session is written into req just before flattening, so it reflects the session at
        // send time rather than at setReq time.
        req.session = getSession();

        Map<String, String> m = req.getValueMap(req);

        map.putAll(m);
    }

    @Override
    protected void handleSuccessEvent(String response) {
        if (callBack != null) {

            try {

                Rsp rsp = new Gson().fromJson(response, Rsp.class);

                if (rsp == null) {
                    callBack.onFail();
                } else if (rsp.isSuccess()) {
                    callBack.onSuccess(rsp);
                } else if (rsp.isValidateSession()) {
                    callBack.onSessionOutOfDate();
                } else if (rsp.needToast()) {
                    Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    callBack.onFail();
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Toast.makeText(mContext, "Json解析失败", Toast.LENGTH_SHORT).show();
                callBack.onFail();
            }
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (callBack != null) {
            callBack.onFail();
        }
    }

    /**
     * The SerializedName annotations bind the server's lower-case keys, such as oilmoney and
     * etclimit, to these camel-case fields. Without them Gson would leave the fields at their
     * defaults of 0 or false.
     */
    public static final class Rsp extends RopResult {

        @SerializedName("oilmoney")
        public long oilMoney;
        @SerializedName("etcmoney")
        public long etcMoney;

        @SerializedName("oillimit")
        public int oilLimit;
        @SerializedName("etclimit")
        public int etcLimit;

        @SerializedName("etcpay")
        public boolean etcPay;


    }

    /**
     * Request fields for the cost change. The session comes from BaseRequestParams and is filled
     * in initNetParams.
     */
    public static final class Req extends BaseRequestParams {

        public String ordernumber;
        public long actualcost;

    }
}
