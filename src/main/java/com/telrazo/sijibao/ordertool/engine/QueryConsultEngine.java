/*
 * Queries the negotiation record of one assurance order with version 2.0 of the consult method and
 * passes the result to OnQueryConsultCompleteInterf. setReq must be called before the send: it
 * stores the order number and takes the session from the cache at that moment. All parameters come
 * from flattening the request object. Success passes the parsed ConsultRecord. An expired session
 * shows a toast and posts a bus event. Every other outcome reports false with null.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.ConsultRecord;
import com.telrazo.sijibao.ordertool.bean.req.QueryConsultReq;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.Map;

/**
 * 查询协商对象
 */
public class QueryConsultEngine extends BaseEngine {
    private OnQueryConsultCompleteInterf mInterf;
    /**
     * Request object created once with the engine and reused for each send. setReq overwrites its
     * fields.
     */
    private QueryConsultReq req = new QueryConsultReq();

    public QueryConsultEngine(Context context) {
        super(context);
    }

    public QueryConsultEngine setmInterf(OnQueryConsultCompleteInterf mInterf) {
        this.mInterf = mInterf;
        return this;
    }

    /**
     * The session is taken here, when the request is set up, not when it is sent. A session that
     * changes between this call and the send is therefore not picked up.
     */
    public QueryConsultEngine setReq(String orderNumber){
        req.session = ACache.get(mContext).getAsString("saved_session");
        req.ordernumber = orderNumber;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.query.assureorder.consult");
        setMethodVersion("2.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        // Copies every entry from the request's value map, so the sent parameters are exactly what
        // getValueMap produces for req.
        map.putAll(req.getValueMap(req));
    }

    @Override
    protected void handleSuccessEvent(String response) {

        try {
            ConsultRecord rsp = new Gson().fromJson(response, ConsultRecord.class);
            // Every branch checks for null separately, so a null parse result reaches the final
            // else and reports failure instead of throwing.
            if (rsp != null && rsp.isSuccess()) {
                if (mInterf != null) {
                    mInterf.onQueryConsultComplete(true,rsp);
                }
            } else if (rsp != null && rsp.isValidateSession()) {
                Toast.makeText(mContext,"session无效，请重新登录",Toast.LENGTH_SHORT).show();
                BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
            } else if(rsp != null && rsp.needToast()){
                Toast.makeText(mContext,rsp.getErrorMsg(),Toast.LENGTH_SHORT).show();
                if (mInterf != null) {
                    mInterf.onQueryConsultComplete(false,null);
                }
            } else {
                if (mInterf != null) {
                    mInterf.onQueryConsultComplete(false,null);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (mInterf != null) {
                mInterf.onQueryConsultComplete(false,null);
            }
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mInterf != null) {
            mInterf.onQueryConsultComplete(false,null);
        }
    }

    @Override
    protected String getMethodName() {
        return "查询协商对象" + super.getMethodName();
    }

    public interface OnQueryConsultCompleteInterf {
        void onQueryConsultComplete(boolean isSuccess,ConsultRecord consultData);
    }
}
