/*
 * Pages through the order records of a route, filtered by date type, load and unload address codes
 * and head company, and passes each page to an ICallBack. The window lives in mReq: the
 * constructor sets start 0 and limit 10, refresh goes back to 0 and loadMore moves forward one
 * page. Every failure path moves start back one page, clamped at 0, so a failed load-more can be
 * retried as the same page. Success and session expiry leave the window as it is.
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
import com.telrazo.sijibao.ordertool.bean.req.BaseRequestParams;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.ordertool.interf.ICallBack;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;

import java.util.ArrayList;
import java.util.Map;

public class QueryLineDetailEngine extends BaseEngine {

    /**
     * One request object holds both the filters and the paging window across sends. The setters
     * change it in place and return this for chaining.
     */
    private Req mReq = new Req();

    private ICallBack<Rsp> mCallBack;

    public static class Req extends BaseRequestParams {
        /*时间类型*/
        public int dateQueryType;

        /*起点条码*/
        public String loadAdressCode;
        /*终点条码*/
        public String unLoadAdressCode;
        /*总公司条码*/
        public String companyCode;

        /*开始查询的记录数*/
        public int start;
        /*查询条数*/
        public int limit;

    }


    public static class Item {

        public String driverName;
        public String driverPhone;
        public String stockKindName;
        public String stockUnit;
        public String plateNumber;
        public long actualPay;
        public String orderNumber;

        /**
         * First display line, driver name and phone separated by a space, using a dash placeholder
         * for each empty part. For example, a name with no phone gives the name, a space and the
         * dash.
         */
        public String getLine1(){
            return new StringBuilder().append(TextUtils.isEmpty(driverName) ? "——" : driverName)
                .append(" ").append(TextUtils.isEmpty(driverPhone) ? "——" : driverPhone).toString();
        }

        /**
         * Second display line: stock kind, unit, then "￥" followed by actualPay as formatted by
         * WalletUtils. The two text parts fall back to the dash placeholder, but the amount is
         * always appended.
         */
        public String getLine2(){
            return new StringBuilder().append(TextUtils.isEmpty(stockKindName) ? "——" : stockKindName)
                    .append(" ").append(TextUtils.isEmpty(stockUnit) ? "——" : stockUnit)
                    .append(" ").append("￥").append(WalletUtils.format(actualPay)).toString();
        }

        /**
         * Returns the plate as received, without the placeholder used by the other line getters,
         * so it may be null.
         */
        public String getPlateNum(){
            return plateNumber;
        }
    }

    /**
     * One page of results: list holds the items, and count and sum are the server's figures, as
     * delivered in the JSON.
     */
    public static class Rsp extends RopResult {
        public long sum;
        public int count;
        public ArrayList<Item> list;

    }


    public QueryLineDetailEngine(Context context) {
        super(context);

        // The default window is the first 10 records, so the first send without refresh or
        // loadMore asks for records 0 to 9.
        mReq.start = 0;
        mReq.limit = 10;
    }

    public QueryLineDetailEngine setType(int type) {
        mReq.dateQueryType = type;
        return this;
    }

    public QueryLineDetailEngine setCodes(String startCode, String endCode) {
        mReq.loadAdressCode = startCode;
        mReq.unLoadAdressCode = endCode;
        return this;
    }

    public QueryLineDetailEngine setComCode(String comCode) {
        mReq.companyCode = comCode;
        return this;
    }

    /**
     * Only resets the offset. The filters and the limit stay as they are.
     */
    public QueryLineDetailEngine refresh() {
        mReq.start = 0;
        return this;
    }

    public QueryLineDetailEngine loadMore() {
        // Advances one page before the send. With limit 10, start goes 0, 10, 20. A failed send
        // steps it back, so the same page is asked for again.
        mReq.start += mReq.limit;
        return this;
    }

    public QueryLineDetailEngine setCallBack(ICallBack<Rsp> callBack) {
        mCallBack = callBack;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.query.line.list");
        setMethodVersion("1.0");

    }

    @Override
    protected void initNetParams(Map<String, String> map) {

        // The session is refreshed on every send, so a re-login between pages is picked up.
        mReq.session = getSession();

        Map<String, String> m = mReq.getValueMap(mReq);

        map.putAll(m);
    }

    @Override
    protected void handleSuccessEvent(String response) {
        if(mCallBack != null) {

            try {

                Rsp rsp = new Gson().fromJson(response, Rsp.class);

                // The rollback uses Math.max, so undoing from start 0, a failed refresh, stays at
                // 0. From start 20 it goes back to 10.
                if(rsp == null){
                    mReq.start = Math.max(0, mReq.start - mReq.limit);
                    mCallBack.onFail();
                }else if(rsp.isSuccess()){
                    mCallBack.onSuccess(rsp);
                }else if(rsp.isValidateSession()){
                    Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                    mCallBack.onSessionOutOfDate();
                }else if(rsp.needToast()){
                    Toast.makeText(mContext,rsp.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    mReq.start = Math.max(0, mReq.start - mReq.limit);
                    mCallBack.onFail();
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mReq.start = Math.max(0, mReq.start - mReq.limit);
                mCallBack.onFail();
            }
        }
    }

    /**
     * Transport errors roll back and report failure only when a callback is set. With no callback,
     * start keeps the page that was advanced.
     */
    @Override
    protected void handleFailureEvent(VolleyError error) {
        if(mCallBack != null){
            mReq.start = Math.max(0, mReq.start - mReq.limit);
            mCallBack.onFail();
        }
    }

}
