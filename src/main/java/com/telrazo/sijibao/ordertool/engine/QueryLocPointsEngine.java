/*
 * Fetches the recorded track of one assurance order for map display and passes it to an ICallBack.
 * setParam must supply the order number before the send, and the session is read when the
 * parameters are built. The raw response is logged, then parsed into Rsp, whose getLatLngList
 * flattens start, intermediate points and end into one ordered LatLonPoint list. Success goes to
 * onSuccess, an expired session to a toast plus onSessionOutOfDate, and null, malformed or
 * displayable-error responses and transport errors to onFail.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.net.RopResult;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.LocPoint;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryLocPointsEngine extends BaseEngine {

    /**
     * Sent as the ordernumber parameter. It stays null unless setParam is called.
     */
    private String orderNum;
    private ICallBack<Rsp> mCallback;

    public QueryLocPointsEngine(Context context) {
        super(context);
    }

    public QueryLocPointsEngine setParam(String orderNum){
        this.orderNum = orderNum;
        return this;
    }

    /**
     * Unlike setParam, this setter returns nothing, so it cannot be chained.
     */
    public void setCallBack(ICallBack<Rsp> mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    protected void initNetConfig() {

        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.query.assureorder.gettrack");
        setMethodVersion("1.0");

    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.put("ordernumber", orderNum);
        map.put("session", getSession());
    }

    @Override
    protected void handleSuccessEvent(String response) {

        // Logs the full response body at info level before parsing, whether or not a callback is
        // set.
        Log.i("QueryLocPoint", response);

        if(mCallback != null){

            try {

                Rsp rsp = new Gson().fromJson(response, Rsp.class);

                if(rsp == null){
                    mCallback.onFail();
                }else if(rsp.isSuccess()){
                    mCallback.onSuccess(rsp);

                }else if(rsp.isValidateSession()){
                    Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                    mCallback.onSessionOutOfDate();
                }else if(rsp.needToast()){
                    Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    mCallback.onFail();
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mCallback.onFail();
            }

        }

    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if(mCallback != null) {
            mCallback.onFail();
        }
    }

    /**
     * Track payload: separate start and end points around an optional list of intermediate points.
     */
    public static class Rsp extends RopResult {

        public LocPoint start;
        public LocPoint end;

        public ArrayList<LocPoint> points;

        /**
         * Builds the path in travel order: start first, then each intermediate point, then end,
         * skipping any null part. For example, a start, two points and no end give a 3-entry list.
         * With nothing set the list is empty, never null.
         */
        public List<LatLonPoint> getLatLngList(){
            List<LatLonPoint> list = new ArrayList<>();
            if(start != null){
                list.add(start.getLatLng());
            }
            if(points != null && points.size() > 0){
                for(LocPoint point : points){
                    list.add(point.getLatLng());
                }
            }
            if(end != null){
                list.add(end.getLatLng());
            }
            return list;
        }
    }
}
