/*
 * Fetches one assurance order's detail from the server and reports the outcome to a single
 * listener. setOrderNum fills the shared request object with the order number and the cached
 * session. initNetParams copies that request's fields into the network parameters.
 * handleSuccessEvent or handleFailureEvent then turns the reply into a listener call, a toast or a
 * session-expiry bus event. setOrderNum has to run before the parameters are built, because the
 * request only holds what was last set on it.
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
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.bean.req.OrderDetailReq;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.Map;

public class QueryOrderDetailEngine extends BaseEngine {

    /**
     * One request object is reused for every query, and each setOrderNum call overwrites both its
     * order number and its session.
     */
    private OrderDetailReq req = new OrderDetailReq();

    private OnQueryOrderDetailCompleteListener mListener;

    public QueryOrderDetailEngine(Context context) {
        super(context);
    }

    public QueryOrderDetailEngine setmListener(OnQueryOrderDetailCompleteListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * 设置获取哪一个订单的详情
     *
     * @param ordernum 订单号
     */
    public void setOrderNum(String ordernum) {
        req.ordernumber = ordernum;
        // The session is read from the cache when the order number is set, not when the request is
        // sent, so a session saved later is only picked up by calling setOrderNum again.
        req.session = ACache.get(mContext).getAsString("saved_session");
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.query.assureorder.detail");//方法名
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        // Every entry of the request's value map goes into the parameters, so the order number and
        // session reach the server under the keys that map produces.
        map.putAll(req.getValueMap(req));
    }

    @Override
    protected void handleSuccessEvent(String response) {
        try {
            AssuranceOrders res = new Gson().fromJson(response, AssuranceOrders.class);

            if (res != null && res.isSuccess()) {
                if (mListener != null) {
                    mListener.onQueryOrderDetailComplete(true, res);
                }
            } else if (res == null) {
                if (mListener != null) {
                    mListener.onQueryOrderDetailComplete(false, null);
                }
            } else {
                // On an invalid session the listener gets no callback; the toast and the bus event
                // are the whole outcome, and the early return stops the branch here.
                if (res.isValidateSession()) {
                    Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                    BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
                    return;
                }
                // An error reply that does not ask for a toast ends here with neither a message
                // nor a listener call.
                if (res.needToast()) {
                    Toast.makeText(mContext, res.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    if (mListener != null) {
                        mListener.onQueryOrderDetailComplete(false, null);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Unparseable JSON is reported to the listener first and then shown as a generic
            // failure toast.
            if (mListener != null) {
                mListener.onQueryOrderDetailComplete(false, null);
            }

            Toast.makeText(mContext, "查询订单详情失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mListener != null) {
            mListener.onQueryOrderDetailComplete(false, null);
        }
    }

    @Override
    protected String getMethodName() {
        return "查询订单详情" + super.getMethodName();
    }

    /**
     * Every failure call made by this engine passes false with a null order; only the success path
     * passes the parsed result.
     */
    public interface OnQueryOrderDetailCompleteListener {
        /**
         * 当订单详情请求完成
         *
         * @param isSuccess 是否成功
         * @param arr       成功获取结果
         */
        void onQueryOrderDetailComplete(boolean isSuccess, AssuranceOrders arr);
    }
}
