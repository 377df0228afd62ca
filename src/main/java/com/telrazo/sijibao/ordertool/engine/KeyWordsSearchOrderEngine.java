/*
 * Runs a keyword search for orders through business.query.assureorder.list.search, one page at a
 * time as set by start and limit, and returns a list of AssuranceOrders. One engine serves both a
 * first search and later pages. setReq records in isLoadMore which kind of call is pending. Each
 * reply path, success or failure, is routed to onKeywordsSearch or onLoadMoreSearchResult by that
 * flag. initNetParams flattens Req into the request map, and the reply is read into the inner Rsp.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.net.RopResult;
import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.bean.req.BaseRequestParams;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.ArrayList;
import java.util.Map;

/**
 * 关键字搜索
 */
public class KeyWordsSearchOrderEngine extends BaseEngine {
    /**
     * Set by each setReq and read when the reply arrives. Calling setReq again before an earlier
     * reply returns changes which listener method that reply reaches.
     */
    private boolean isLoadMore = false;
    private OnKeywordsSearchListener mListener;
    private Req mReq = new Req();

    public KeyWordsSearchOrderEngine(Context context) {
        super(context);
    }

    /**
     * First-search form: it resets isLoadMore to false, so a search made after paging reports
     * through onKeywordsSearch again. For example, setReq("abc", 0, 20) followed by setReq(true,
     * "abc", 20, 20) routes the first reply to onKeywordsSearch and the second to
     * onLoadMoreSearchResult.
     */
    public void setReq(String keywords, int start, int limit) {
        mReq.session = getSession();
        mReq.keyword = keywords;
        mReq.start = start;
        mReq.limit = limit;
        isLoadMore = false;
    }

    /**
     * Paging form: passing true sends the reply to onLoadMoreSearchResult. The session is
     * refreshed from getSession on every call.
     */
    public void setReq(boolean isLoadMore, String keywords, int start, int limit) {
        mReq.session = getSession();
        mReq.keyword = keywords;
        mReq.start = start;
        mReq.limit = limit;
        this.isLoadMore = isLoadMore;
    }

    public KeyWordsSearchOrderEngine setmListener(OnKeywordsSearchListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    protected void initNetConfig() {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.query.assureorder.list.search");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> params) {
        params.putAll(mReq.getValueMap(mReq));
    }

    @Override
    protected void handleSuccessEvent(String result) {
        try {
            Rsp rsp = new Gson().fromJson(result, Rsp.class);
            // Only isSuccess is checked, and assureOrders is passed as Gson filled it, which is
            // null when the reply has no such field.
            if (rsp.isSuccess()) {
                if (mListener != null) {
                    if (isLoadMore) {
                        mListener.onLoadMoreSearchResult(true, rsp.assureOrders);
                    } else {
                        mListener.onKeywordsSearch(true, rsp.assureOrders);
                    }
                }
            } else {
                // An invalid session is broadcast on the bus, and neither listener method is
                // called on this path.
                if (rsp.isValidateSession()) {
                    Toast.makeText(mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                    BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
                } else if (rsp.needToast()) {
                    Toast.makeText(mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    if (mListener != null) {
                        if (isLoadMore) {
                            mListener.onLoadMoreSearchResult(false, null);
                        } else {
                            mListener.onKeywordsSearch(false, null);
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A parse failure shows a fixed toast and then reports failure to whichever listener
            // method isLoadMore selects.
            Toast.makeText(mContext, "搜索运单失败", Toast.LENGTH_SHORT).show();
            if (mListener != null) {
                if (isLoadMore) {
                    mListener.onLoadMoreSearchResult(false, null);
                } else {
                    mListener.onKeywordsSearch(false, null);
                }
            }
        }
    }

    @Override
    protected void handleFailureEvent(VolleyError error) {
        if (mListener != null) {
            if (isLoadMore) {
                mListener.onLoadMoreSearchResult(false, null);
            } else {
                mListener.onKeywordsSearch(false, null);
            }
        }
    }

    @Override
    protected String getMethodName() {
        return "关键字搜索运单" + super.getMethodName();
    }

    public interface OnKeywordsSearchListener {
        void onKeywordsSearch(boolean isSuccess, ArrayList<AssuranceOrders> list);

        void onLoadMoreSearchResult(boolean isSuccess, ArrayList<AssuranceOrders> list);
    }

    final class Req extends BaseRequestParams {
        public String keyword;
        public int start;
        public int limit;
    }

    /**
     * Gets isSuccess, needToast, isValidateSession and getErrorMsg from RopResult. Gson fills
     * assureOrders from the reply field of the same name.
     */
    final class Rsp extends RopResult {
        public ArrayList<AssuranceOrders> assureOrders;
    }
}
