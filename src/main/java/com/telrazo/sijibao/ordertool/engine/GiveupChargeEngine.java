/*
 * Sends business.cancel.assureorder.consult for one order number and reports a boolean through
 * OnGiveupChargeListener. setReq fills the GiveupChargeReq, reading the session straight from
 * ACache under saved_session, the key the login engines write. initNetParams copies that request
 * into the parameter map. A reply counts as success only when both isSuccess and state are set. An
 * invalid session posts SessionOutOfDateEvent, and an unreadable or empty body reports failure
 * with an extra toast.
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
import com.telrazo.sijibao.ordertool.bean.req.GiveupChargeReq;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.Map;

/**
 * 放弃扣款
 */
public class GiveupChargeEngine extends BaseEngine {
    /**
     * Reused across calls; each setReq overwrites its fields, so setReq must come before each
     * send.
     */
    private GiveupChargeReq req = new GiveupChargeReq();
    private OnGiveupChargeListener mListener;

    public GiveupChargeEngine(Context context) {
        super(context);
    }

    public GiveupChargeEngine setmListener(OnGiveupChargeListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public void setReq(String ordernumber) {
        req.ordernumber = ordernumber;
        // Reads the cached session when setReq is called, not when the request is sent. The login
        // engines store it for 172800 seconds.
        req.session = ACache.get(mContext).getAsString("saved_session");
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.cancel.assureorder.consult");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> params) {
        params.putAll(req.getValueMap(req));
    }

    @Override
    protected void handleSuccessEvent(String result) {
        try {
            StaterRsp rsp = new Gson().fromJson(result, StaterRsp.class);
            // An empty body parses to null and is handled as an unreadable one.
            if (rsp == null) throw new JsonSyntaxException("empty response");
            // Null has already been turned into an exception above, so past this point rsp is a
            // parsed reply.
            if (rsp != null && rsp.isSuccess() && rsp.state) {
                if (mListener != null) {
                    mListener.onGiveupCharge(true);
                }
            } else {
                // A session-validation failure is broadcast on the bus for MainActivity, and the
                // listener is not called on this path.
                if (rsp.isValidateSession()) {
                    Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                    BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
                } else if (rsp.needToast()) {
                    Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    if (mListener != null) {
                        mListener.onGiveupCharge(false);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onGiveupCharge(false);
            }
            // Unlike the remark engine, the parse-failure path also shows a fixed toast after
            // notifying the listener.
            Toast.makeText(mContext, "放弃扣款失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mListener != null) {
            mListener.onGiveupCharge(false);
        }
    }

    @Override
    protected String getMethodName() {
        // Prepends a fixed label to the name that the base class returns.
        return "放弃扣款" + super.getMethodName();
    }

    public interface OnGiveupChargeListener {
        void onGiveupCharge(boolean isSuccess);
    }
}
