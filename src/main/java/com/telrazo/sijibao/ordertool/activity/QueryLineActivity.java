/*
 * Lists the orders for one line and shows the count and total passed in by the caller. build packs
 * the title, start/end codes, type, count, amount and company code into the intent. afterViews
 * unpacks them and wires a pull-to-refresh list. Pull-down replaces the list and pull-up appends
 * to it, both through one lazily built engine. The engine's single callback decides which to do
 * from the isLoadMore flag that the listener set just before fetching.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.engine.QueryLineDetailEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;
import com.telrazo.sijibao.ordertool.widget.StatisticsDetailItem;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EActivity(R.layout.act_query_line)
public class QueryLineActivity extends com.telrazo.sijibao.ordertool.base.BaseActivity {

    private QueryLineDetailEngine mEngine;
    private LineAdapter mAdapter;
    private ArrayList<QueryLineDetailEngine.Item> mData;
    private String startCode;
    private String endCode;
    private int type;
    private boolean isLoadMore;
    private int num;
    private long amount;
    private String comCode;

    /**
     * name becomes the screen title. num and amount are only displayed. The codes, type and
     * comCode go to the engine as query parameters.
     */
    public static Intent build(Context context, String name, String startCode, String endCode, int type, int num, long amount, String comCode){
        Intent intent = new QueryLineActivity_.IntentBuilder_(context).get();
        intent.putExtra("title", name);
        intent.putExtra("startCode", startCode);
        intent.putExtra("endCode", endCode);
        intent.putExtra("type",type);
        intent.putExtra("num", num);
        intent.putExtra("amount", amount);
        intent.putExtra("comCode", comCode);
        return intent;
    }

    @ViewById(R.id.lv)
    PullToRefreshListView lv;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.tv_num)
    TextView tvNum;
    @ViewById(R.id.tv_amount)
    TextView tvAmount;
    @DrawableRes(R.drawable.divider_padding_10dp)
    Drawable divider;

    @Click(R.id.ll_back)
    public void back(){
        finish();
    }

    @AfterViews
    public void afterViews(){
        startCode = getIntent().getStringExtra("startCode");
        endCode = getIntent().getStringExtra("endCode");
        // Falls back to type 1 when the caller sent none.
        type = getIntent().getIntExtra("type", 1);
        comCode = getIntent().getStringExtra("comCode");
        tvNum.setText(getIntent().getIntExtra("num", 0) + "笔");
        // amount is a long handed to WalletUtils.format before the currency suffix is appended.
        tvAmount.setText(WalletUtils.format(getIntent().getLongExtra("amount", 0L)) + "元");
        tvTitle.setText(getIntent().getStringExtra("title"));
        // Starts with pull-down only. Pull-up is enabled later, once a response holds at least ten
        // rows.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.getRefreshableView().setDivider(divider);
        lv.getRefreshableView().setDividerHeight(1);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = false;
                getEngine().refresh().fetchDataByNetwork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = true;
                getEngine().loadMore().fetchDataByNetwork();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list may carry header rows, so the header count is subtracted to index
                // mData. For example, with one header, clicked position 3 maps to mData[2].
                startActivity(OrderDetailActivity.build(QueryLineActivity.this, mData.get(position - lv.getRefreshableView().getHeaderViewsCount()).orderNumber));
            }
        });
        lv.setAdapter(mAdapter = new LineAdapter());
        // Triggers the first load through the pull-down path, so the list fills without user
        // action.
        lv.setRefreshing();
    }

    /**
     * Builds the engine once. The codes, type and comCode are fixed from the intent values read in
     * afterViews, which must run before the first call.
     */
    private QueryLineDetailEngine getEngine(){
        if (mEngine == null) {
            mEngine = new QueryLineDetailEngine(this).setCallBack(new ICallBack<QueryLineDetailEngine.Rsp>() {
                @Override
                public void onSuccess(QueryLineDetailEngine.Rsp rsp) {
                    // isLoadMore was set by whichever pull listener started this fetch, so the
                    // response is routed to append or replace.
                    if (isLoadMore) {
                        if (mData == null){
                            mData = new ArrayList<QueryLineDetailEngine.Item>();
                        }
                        if (rsp.list != null) {
                            mData.addAll(rsp.list);
                        }

                    } else {
                        // A refresh replaces the whole list. rsp.list may be null, which the
                        // adapter treats as zero rows.
                        mData = rsp.list;
                    }
                    mAdapter.notifyDataSetChanged();
                    lv.onRefreshComplete();
                    // With 10 or more rows both directions are allowed. For example, 12 rows gives
                    // BOTH and 7 rows gives pull-down only. The count is of all rows held,
                    // including appended ones.
                    if (mData != null && mData.size() >= 10){//显示上拉下拉刷新
                        lv.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                }

                @Override
                public void onFail() {
                    // On failure the spinner stops and the rows already shown stay unchanged.
                    lv.onRefreshComplete();
                }

                @Override
                public void onSessionOutOfDate() {
                    go2LoginPage();
                }
            }).setCodes(startCode, endCode).setType(type).setComCode(comCode);
        }
        return mEngine;
    }

    /**
     * Renders mData rows. getItem and getItemId are unused by this screen, since the click handler
     * reads mData directly.
     */
    private class LineAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled StatisticsDetailItem when the list offers one, and builds a new
            // row only otherwise.
            if (convertView == null) {
                convertView = StatisticsDetailItem.build(QueryLineActivity.this);
            }
            StatisticsDetailItem item = (StatisticsDetailItem)convertView;
            QueryLineDetailEngine.Item data = mData.get(position);
            item.update(data.getLine1(), data.getPlateNum(), data.getLine2());
            return convertView;
        }
    }
}
