/*
 * Pages through abnormal assurance orders, ten per request, and sends each page to a listener.
 * doPullRefresh resets the offset to 0 and doLoadMore advances it by limit. Both set isOnRequest
 * first, so further calls are ignored until the success or failure handler clears the flag.
 * isLoadMore, fixed when the request starts, decides whether a successful page goes to
 * onQueryOrderList with the total count or to onLoadMore.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.bean.OrdersRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.ArrayList;
import java.util.Map;

public class QueryUnusualOrderListEngine extends BaseEngine {

    private OnQueryOrderListListener callBack;
    /**
     * Page size, and also the step doLoadMore adds to start.
     */
    private int limit = 10;
    private int start;
    private boolean isLoadMore;
    /**
     * Guards against overlapping requests: it is set when a request starts and cleared in the
     * finally block of handleSuccessEvent and at the end of handleFailureEvent.
     */
    private boolean isOnRequest;

    public QueryUnusualOrderListEngine(Context context) {
        super(context);
    }

    public void doPullRefresh() {
        if (!isOnRequest) {
            isOnRequest = true;
            isLoadMore = false;
            // A refresh always restarts from the first page, whatever offset earlier load-more
            // calls reached.
            start = 0;
            fetchDataByNetwork();
        }
    }

    public void doLoadMore() {
        if (!isOnRequest) {
            isOnRequest = true;
            isLoadMore = true;
            // The offset moves before the fetch, so after a refresh the first load more asks from
            // 10 and the next from 20.
            start += limit;
            fetchDataByNetwork();
        }
    }

    public QueryUnusualOrderListEngine setListener(OnQueryOrderListListener callBack) {
        this.callBack = callBack;
        return this;
    }


    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.abnormal.assureorders.list.search"); //方法名
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        map.put("session", getSession());
        // start and limit go out as decimal strings, so the second page is sent as "10" and "10".
        map.put("start", String.valueOf(start));
        map.put("limit", String.valueOf(limit));
    }

    @Override
    protected void handleSuccessEvent(String response) {
        try {
            OrdersRsp res = new Gson().fromJson(response, OrdersRsp.class);

            if (res == null) {
                if (callBack != null) {
                    callBack.onFail();
                }
            } else {
                if (res.isSuccess()) {
                    if (callBack != null) {
                        // Only a refresh passes the count from the reply; a load-more page is
                        // passed on its own.
                        if (isLoadMore) {
                            callBack.onLoadMore(res.assureOrders);
                        } else {
                            callBack.onQueryOrderList(res.assureOrders, res.count);
                        }
                    }
                } else {
                    // An invalid session gets a toast and the bus event, with no listener call.
                    if (res.isValidateSession()) {
                        Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                        BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
                    } else if (res.needToast()) {
                        Toast.makeText(mContext, res.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        if (callBack != null) {
                            callBack.onFail();
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Json解析失败", Toast.LENGTH_SHORT).show();
            if (callBack != null) {
                callBack.onFail();
            }
        } finally {
            // The finally block clears the guard on every path through the parser, including the
            // session and exception paths, so the next refresh or load more can start.
            isOnRequest = false;
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (callBack != null) {
            callBack.onFail();
        }

        // Cleared after onFail, so a refresh requested from inside onFail is still ignored; the
        // success path behaves the same because the finally block runs after the callbacks.
        isOnRequest = false;
    }

    public interface OnQueryOrderListListener {
        void onQueryOrderList(ArrayList<AssuranceOrders> arr, int count);

        void onLoadMore(ArrayList<AssuranceOrders> arr);

        void onFail();
    }
}
