/*
 * Fetches one page of assurance orders in one of three states (awaiting sign-off, completed or in
 * transit) and reports it through OnQueryOrderListListener. Callers set the listener, the refresh
 * kind, the page window and the query type on the same instance before it is sent. The query type
 * picks the remote method name in initNetConfig and also decides whether a date range goes into
 * the parameters. The isLoadMore flag then decides whether a result goes to onQueryOrderList,
 * which also carries a total count, or to onLoadMore.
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
import com.telrazo.sijibao.ordertool.bean.OrdersRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.ArrayList;
import java.util.Map;

public class QueryAssuranceOrderEngine extends BaseEngine {

    /**
     * Optional receiver of results. Every callback is guarded by a null check, so with no listener
     * a response only shows its toasts.
     */
    private OnQueryOrderListListener mListener;
    private int start;
    private int limit;
    /**
     * Routes results: true sends them to onLoadMore, false to onQueryOrderList. The constructor
     * starts it at false.
     */
    private boolean isLoadMore;

    /**
     * -1 means no type has been accepted yet. In that state initNetConfig sets no method name at
     * all.
     */
    private int queryType = -1;
    public static final int ASSURANCE_WATING = 1; //  待签收
    public static final int ASSURANCE_COMPLETED = 2;// 已完成
    public static final int ASSURANCE_ON_ROAD = 3;// 运输在途
    /**
     * Date bounds that are sent as beginDate and endDate only when the stored type is
     * ASSURANCE_COMPLETED.
     */
    private long startTimestamp;
    private long endTimestamp;


    public QueryAssuranceOrderEngine(Context context) {
        super(context);
        isLoadMore = false;
    }


    public QueryAssuranceOrderEngine setmListener(OnQueryOrderListListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public QueryAssuranceOrderEngine setRefreshType(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        return this;
    }

    public QueryAssuranceOrderEngine setStartAndLimit(int start,int limit) {
        this.start = start;
        this.limit = limit;
        return this;
    }

    /**
     * Unknown type values are ignored and the earlier type is kept. For example, setQueryType(5,
     * a, b) right after construction leaves the type at -1 and does not store a or b.
     */
    public void setQueryType(int queryType, long startTimestamp, long endTimestamp) {
        if (queryType == ASSURANCE_WATING || queryType == ASSURANCE_COMPLETED || queryType == ASSURANCE_ON_ROAD) {
            this.queryType = queryType;
        }
        // This tests the field after the update above, not the argument. A later call with an
        // invalid type on an engine that is already COMPLETED therefore still replaces the date
        // range.
        if (this.queryType == ASSURANCE_COMPLETED) {
            this.startTimestamp = startTimestamp;
            this.endTimestamp = endTimestamp;
        }
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        if (queryType == ASSURANCE_WATING) {
            setMethodName("business.query.assureorder.list.waiting");
        } else if (queryType == ASSURANCE_COMPLETED) {
            setMethodName("business.query.assureorder.list.complete");
        } else if (queryType == ASSURANCE_ON_ROAD) {
            setMethodName("business.query.assureorder.list.signinpart");
        }
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> map) {
        // The session is read from the cache each time the parameters are built, so a session
        // saved after setup is still used.
        map.put("session",ACache.get(mContext).getAsString("saved_session"));
        map.put("start",String.valueOf(start));
        map.put("limit",String.valueOf(limit));
        if (queryType == ASSURANCE_COMPLETED) {
            map.put("beginDate",String.valueOf(startTimestamp));
            map.put("endDate",String.valueOf(endTimestamp));
        }
    }

    @Override
    protected void handleSuccessEvent(String response) {
        try {
            OrdersRsp order = new Gson().fromJson(response,OrdersRsp.class);
            if (order.isSuccess()) {
                if (mListener != null) {
                    // The same parsed orders go to one of two callbacks. Only the first-page path
                    // passes order.count, which the caller can use as the total size of the list.
                    if (isLoadMore) {
                        mListener.onLoadMore(true,queryType,order.assureOrders);
                    } else {
                        mListener.onQueryOrderList(true,queryType,order.assureOrders,order.count);
                    }
                }
            } else if (order.isValidateSession()) {
                Toast.makeText(mContext,"session无效，请重新登录",Toast.LENGTH_SHORT).show();
                BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
            } else if(order.needToast()){
                Toast.makeText(mContext,order.getErrorMsg(),Toast.LENGTH_SHORT).show();
                if (mListener != null) {
                    if (isLoadMore) {
                        mListener.onLoadMore(false,queryType,null);
                    } else {
                        mListener.onQueryOrderList(false,queryType,null,0);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (mListener != null) {
                if (isLoadMore) {
                    mListener.onLoadMore(false,queryType,null);
                } else {
                    mListener.onQueryOrderList(false,queryType,null,0);
                }
            }
            Toast.makeText(mContext,"查询订单列表失败",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Transport errors produce no toast. They only report failure with null orders, and on the
     * first-page path a count of 0.
     */
    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mListener != null) {
            if (isLoadMore) {
                mListener.onLoadMore(false,queryType,null);
            } else {
                mListener.onQueryOrderList(false,queryType,null,0);
            }
        }
    }

    /**
     * Puts a Chinese label for the waybill-list query in front of the base class's name.
     */
    @Override
    protected String getMethodName() {
        return "查询运单列表" + super.getMethodName();
    }


    /**
     * Callback pair that separates a first-page load, which carries a total count, from an
     * appended page. orderType echoes the engine's queryType so one listener can serve several
     * tabs.
     */
    public interface OnQueryOrderListListener{
        void onQueryOrderList(boolean isSuccess, int orderType, ArrayList<AssuranceOrders> orders, int totalCount);
        void onLoadMore(boolean isSuccess, int orderType, ArrayList<AssuranceOrders> orders);
    }
}
