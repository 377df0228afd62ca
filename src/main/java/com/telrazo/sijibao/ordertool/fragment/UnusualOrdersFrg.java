/*
 * Shows a pull-to-refresh list of orders fetched through QueryUnusualOrderListEngine, which it
 * creates on the first pull and serves as listener for. A pull down reloads from the start and
 * replaces the list; a pull up appends the next page. The first load runs when LazyFragment finds
 * the page shown, and onResume repeats it while the page is visible and holds orders. Each full
 * reload also passes the total count to the host activity when it implements IMainAct.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.activity.UnusualOrderDetaiActivity;
import com.telrazo.sijibao.ordertool.adapter.OrderListAdapter;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.engine.QueryUnusualOrderListEngine;
import com.telrazo.sijibao.ordertool.interf.IMainAct;
import com.telrazo.sijibao.ordertool.widget.EmptyView;

import java.util.ArrayList;

/**
 * 异常运单: the orders whose loading or unloading photo is still missing. The count goes to the
 * main screen's badge; an order opens its detail, where the photo is uploaded.
 */
public class UnusualOrdersFrg extends LazyFragment implements QueryUnusualOrderListEngine.OnQueryOrderListListener {
    /**
     * Page-size test: a full reload returning at least this many orders turns on pull-up loading.
     */
    private static final int PAGE_LIMIT = 10;

    private PullToRefreshListView lvOrder;
    private OrderListAdapter mAdapter;
    /**
     * The adapter is given this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<AssuranceOrders> orders = new ArrayList<>();
    private QueryUnusualOrderListEngine mEngine;

    public static UnusualOrdersFrg newInstance() {
        return new UnusualOrdersFrg();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_unusual_orders;
    }

    @Override
    protected void initView(View view) {
        initStatusBar((LinearLayout) view.findViewById(R.id.ll_bar));
        lvOrder = (PullToRefreshListView) view.findViewById(R.id.lv_order);
        lvOrder.setEmptyView(EmptyView.build(getSafeActivity()));
        // Starts with pull-down only; onQueryOrderList enables pull-up once a page is full.
        lvOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getEngine().doPullRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getEngine().doLoadMore();
            }
        });
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssuranceOrders order = orders.get(position);
                // The detail screen gets the order number, the sign-in order code and whether the
                // sign-in order type is 1.
                startActivity(UnusualOrderDetaiActivity.build(getSafeActivity(), order.assuranceOrder.orderNumber,
                        order.assuranceOrder.signInOrderCode, order.assuranceOrder.signInOrderType == 1));
            }
        });
        mAdapter = new OrderListAdapter(getSafeActivity(), true);
        mAdapter.setmAssuranceOrdersList(orders);
        lvOrder.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        lvOrder.setRefreshing2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from an order's detail a photo may have been uploaded, so the list is read again.
        if (getUserVisibleHint() && mAdapter != null && !orders.isEmpty()) {
            lvOrder.setRefreshing2();
        }
    }

    private QueryUnusualOrderListEngine getEngine() {
        if (mEngine == null) {
            mEngine = new QueryUnusualOrderListEngine(getSafeActivity()).setListener(this);
        }
        return mEngine;
    }

    @Override
    public void onQueryOrderList(ArrayList<AssuranceOrders> arr, int count) {
        lvOrder.onRefreshComplete();
        orders.clear();
        if (arr != null) {
            orders.addAll(arr);
        }
        mAdapter.notifyDataSetChanged();
        // With PAGE_LIMIT 10, a first page of 10 orders enables both pull directions, while 7
        // orders leave only pull-down.
        lvOrder.setMode(orders.size() >= PAGE_LIMIT ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        if (getActivity() instanceof IMainAct) {
            ((IMainAct) getActivity()).updateUnusualOrderNum(count);
        }
    }

    @Override
    public void onLoadMore(ArrayList<AssuranceOrders> arr) {
        lvOrder.onRefreshComplete();
        // A null or empty page marks the end: pull-up is switched off and the list is left
        // unchanged.
        if (arr == null || arr.isEmpty()) {
            lvOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }
        orders.addAll(arr);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail() {
        lvOrder.onRefreshComplete();
    }
}
