/*
 * Sends an update to business.update.assureorder.consult that sets a new memo for the record
 * identified by a consult code, then reports the result through OnEditSignRemarkListener. The
 * caller sets the listener and calls setReq, which copies the code, the memo and the current
 * session into mReq. initNetParams later flattens mReq into the request map. handleSuccessEvent
 * parses the reply as a StaterRsp and calls back with the sent memo on success, while transport
 * errors go to handleFailureEvent.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.req.BaseRequestParams;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.Map;

/**
 * 修改备注
 */
public class EditSignRemarkEngine extends BaseEngine {
    /**
     * Optional listener; every callback site checks it for null, so without one the engine only
     * shows toasts.
     */
    private OnEditSignRemarkListener mListener;
    private Req mReq = new Req();

    public EditSignRemarkEngine(Context context) {
        super(context);
    }

    public EditSignRemarkEngine setmListener(OnEditSignRemarkListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * Must run before the parameters are built, since initNetParams reads mReq as it stands. The
     * session is read here rather than at send time.
     */
    public void setReq(String consultCode, String remark) {
        mReq.consultCode = consultCode;
        mReq.memo = remark;
        mReq.session = getSession();
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.update.assureorder.consult");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> params) {
        params.putAll(mReq.getValueMap(mReq));
    }

    @Override
    protected void handleSuccessEvent(String result) {
        try {
            StaterRsp rsp = new Gson().fromJson(result, StaterRsp.class);
            // An empty body parses to null and is handled as an unreadable one.
            if (rsp == null) throw new JsonSyntaxException("empty response");
            // Success needs both the envelope check and the state flag; a reply with isSuccess
            // true but state false falls to the error branch.
            if (rsp.isSuccess() && rsp.state) {
                if (mListener != null) {
                    // Passes back mReq.memo, the value that was sent, so the caller can show the
                    // new remark without reloading it.
                    mListener.onEditSignRemark(true, mReq.memo);
                }
            } else {
                // An invalid session is posted on the bus as SessionOutOfDateEvent, and the
                // listener is not called on this path.
                if (rsp.isValidateSession()) {
                    Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                    BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
                } else if (rsp.needToast()) {
                    Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    // The listener hears of a server-side failure only on this toast branch.
                    if (mListener != null) {
                        mListener.onEditSignRemark(false, null);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onEditSignRemark(false, null);
            }
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mListener != null) {
            mListener.onEditSignRemark(false, null);
        }
    }

    @Override
    protected String getMethodName() {
        return "修改签收备注接口" + super.getMethodName();
    }

    public interface OnEditSignRemarkListener {
        void onEditSignRemark(boolean isSuccess, String modifiedMsg);
    }

    final class Req extends BaseRequestParams {
        public String consultCode;
        public String memo;
    }
}
