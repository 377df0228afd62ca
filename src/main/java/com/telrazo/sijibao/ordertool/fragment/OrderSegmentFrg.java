/*
 * Shows one paged, pull-to-refresh list of assurance orders for the query type stored in the
 * fragment arguments, loading it lazily when the page becomes visible. A pull-down resets the
 * offset and asks QueryAssuranceOrderEngine for the first page. A pull-up advances the offset by
 * one page. The engine answers through onQueryOrderList, which replaces the list, or onLoadMore,
 * which appends to it. Query type 2 adds a date row whose picker sets the day range sent with each
 * query. Bus events registered between attach and detach trigger refreshes or dial a number.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.otto.Subscribe;
import com.telrazo.sijibao.msg.OrderSignTipProgressor;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity;
import com.telrazo.sijibao.ordertool.adapter.OrderListAdapter;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.bean.event.OrderListRefreshEvent;
import com.telrazo.sijibao.ordertool.engine.QueryAssuranceOrderEngine;
import com.telrazo.sijibao.ordertool.utils.CommonUtils;
import com.telrazo.sijibao.ordertool.widget.EmptyView;
import com.telrazo.sijibao.ordertool.widget.OrderCardItem;
import com.telrazo.sijibao.utl.BusProvider;
import com.telrazo.sijibao.utl.DimenTool;

import java.util.ArrayList;
import java.util.Calendar;

public class OrderSegmentFrg extends LazyFragment implements DatePickerDialog.OnDateSetListener, QueryAssuranceOrderEngine.OnQueryOrderListListener, View.OnClickListener {

    /**
     * Created on the first pull in either direction and then reused, with this fragment as its
     * result listener.
     */
    private QueryAssuranceOrderEngine queryOrderEngine;
    /**
     * Backing list for the adapter, replaced by a refresh and appended to by load-more; click
     * positions index into it after the header offset is removed.
     */
    private ArrayList<AssuranceOrders> orders = new ArrayList<>();
    private OrderListAdapter mAdapter;
    private static final int LISTVIEW_LOAD_DELAY = 300;
    /**
     * -1 means no day chosen; only query type 2 sets these, from initDateTimePicker or the picker
     * callback, and both are sent with every query.
     */
    private long startTimestamp = -1;
    private long endTimestamp = -1;
    private int queryType;
    private RelativeLayout rlDate;
    private TextView tvChosenDate;
    private PullToRefreshListView lvOrder;
    private DatePickerDialog datePickerDialog;
    /**
     * Offset of the page being requested; with limit 10 a refresh asks for 0, then each pull-up
     * asks for 10, 20, and so on, and a failed load-more steps back by one page.
     */
    private int start = 0;
    private int limit = 10;
    private static final int PAGE_LIMIT = 10;
    private TextView lvHeader;
    private boolean hasLazyloadProcessed;
    private boolean isOrderListNeedRefresh;

    /**
     * The query type goes into the "query_order_type" argument, which afterViews reads without a
     * null check, so instances need these arguments.
     */
    public static OrderSegmentFrg build(int q) {
        OrderSegmentFrg frg = new OrderSegmentFrg();
        Bundle bundle = new Bundle();
        bundle.putInt("query_order_type", q);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_order_segment;
    }

    @Override
    protected void initView(View view) {
        lvOrder = (PullToRefreshListView) view.findViewById(R.id.lv_order);
        rlDate = (RelativeLayout) view.findViewById(R.id.rl_date);
        tvChosenDate = (TextView) view.findViewById(R.id.tv_chosen_date);

        rlDate.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViews();
    }

    private void afterViews() {
        // Only type 2 gets the visible date row and a picker set to today; other types send the -1
        // timestamps.
        queryType = getArguments().getInt("query_order_type");
        // 时间选择器
        if (queryType == 2) {
            initDateTimePicker();
            rlDate.setVisibility(View.VISIBLE);
        } else {
            rlDate.setVisibility(View.GONE);
        }
        // 列表
        lvOrder.setEmptyView(EmptyView.build(getSafeActivity()));
        lvHeader = buildListviewHeader();
        // Added as not selectable, but it still counts as a header, so it shifts every item
        // position by one.
        lvOrder.getRefreshableView().addHeaderView(lvHeader, null, false);
        lvOrder.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.background_color)));
        lvOrder.getRefreshableView().setDividerHeight(DimenTool.dip2px(getSafeActivity(), 10));
        // Only pull-down is allowed at first; the result callbacks switch on pull-up once a full
        // page has arrived.
        lvOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvOrder.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvOrder.setScrollingWhileRefreshingEnabled(false);
        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (queryOrderEngine == null) {
                    queryOrderEngine = new QueryAssuranceOrderEngine(getSafeActivity()).setmListener(OrderSegmentFrg.this);
                }
                // A pull-down always restarts at offset 0 and sets the refresh type to false,
                // unlike the pull-up path, which sets it to true.
                start = 0;
                queryOrderEngine.setRefreshType(false).setStartAndLimit(start, limit).setQueryType(queryType, startTimestamp, endTimestamp);
                queryOrderEngine.fetchDataByNetwork();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                if (queryOrderEngine == null) {
                    queryOrderEngine = new QueryAssuranceOrderEngine(getSafeActivity()).setmListener(OrderSegmentFrg.this);
                }
                // Advances to the next page before asking; onLoadMore undoes this if the request
                // fails.
                start += limit;
                queryOrderEngine.setRefreshType(true).setStartAndLimit(start, limit).setQueryType(queryType, startTimestamp, endTimestamp);
                queryOrderEngine.fetchDataByNetwork();
            }
        });
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerViewsCount = lvOrder.getRefreshableView().getHeaderViewsCount();
                // Clicks on the header are ignored; with one header, position 1 maps to orders
                // index 0.
                if (position >= headerViewsCount) {
                    Intent intent = OrderDetailActivity.build(getSafeActivity());
                    AssuranceOrders assuranceOrders = orders.get(position - headerViewsCount);
                    intent.putExtra("order_num", assuranceOrders.assuranceOrder.orderNumber);
                    intent.putExtra("driver_info", assuranceOrders.driverInfo);
                    intent.putExtra("vehicle_info", assuranceOrders.vehicle);
                    startActivity(intent);
                }
            }
        });
        mAdapter = new OrderListAdapter(getSafeActivity());
        // The adapter receives the same list reference that the callbacks later replace or extend.
        mAdapter.setmAssuranceOrdersList(orders);
        lvOrder.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        // lazyLoad can run before initView has set lvOrder, so nothing is started until the list
        // exists.
        if (lvOrder != null) {
            lvOrder.setRefreshing2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only when this page is the one the user can see.
        if (getUserVisibleHint() && lvOrder != null) {
            lvOrder.setRefreshing2();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDetach limits the @Subscribe methods to the time
        // the fragment is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onQueryOrderList(boolean isSuccessful, int queryType, ArrayList<AssuranceOrders> assuranceOrderses, int orderCount) {
        // Results that arrive after the fragment is detached are dropped.
        if (isDetached()) {
            return;
        }
        // A result for another query type, or a failed one, only stops the spinner and keeps the
        // current list.
        if (queryType == this.queryType && isSuccessful) {
            orders = assuranceOrderses;
            if (lvHeader != null) {
                SpannableStringBuilder sb = new SpannableStringBuilder("运单数：").append(String.valueOf(orderCount)).append("单");
                // With a count of 25 the text is "运单数：25单"; the label span covers 0 to 4 and the
                // count span covers 4 to the end, in a second color.
                sb.setSpan(new ForegroundColorSpan(getSafeActivity().getResources().getColor(R.color.secondary_txt_color)), 0, "运单数：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(getSafeActivity().getResources().getColor(R.color.fangkong_danbao_color)), "运单数：".length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lvHeader.setText(sb);
            }

            mAdapter.setmAssuranceOrdersList(orders);
            mAdapter.notifyDataSetChanged();

            if (lvOrder != null && lvOrder.isRefreshing()) {
                lvOrder.onRefreshComplete();
            }
            // A full page (10 or more items) suggests more data and enables pull-up; a short or
            // null page leaves only pull-down.
            if (assuranceOrderses != null && assuranceOrderses.size() >= limit) {
                lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                lvOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            if (lvOrder != null && lvOrder.isRefreshing()) {
                lvOrder.onRefreshComplete();
            }
        }
    }


    @Override
    public void onLoadMore(boolean isSuccessful, int queryType, ArrayList<AssuranceOrders> assuranceOrderses) {
        if (isDetached()) {
            return;
        }
        // 是此时listview显示的数据
        if (queryType == this.queryType) {
            if (isSuccessful) {
                // The list can be null when a refresh delivered a null result, so it is recreated
                // before appending.
                if (orders == null) {
                    orders = new ArrayList<AssuranceOrders>();
                }
                if (assuranceOrderses != null) {
                    orders.addAll(assuranceOrderses);
                } else {
                    // A null page counts as no more data: the toast is shown and the mode below
                    // falls back to pull-down only.
                    Toast.makeText(getSafeActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                }

                mAdapter.setmAssuranceOrdersList(orders);
                mAdapter.notifyDataSetChanged();

                lvOrder.onRefreshComplete();
                if (assuranceOrderses != null && assuranceOrderses.size() >= limit) {
                    lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    lvOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                // The failed page is asked for again on the next pull-up.
                start -= limit;
                lvOrder.onRefreshComplete();
            }
        } else {
            // A page for a different query type only ends the spinner; the offset keeps its
            // advanced value.
            lvOrder.onRefreshComplete();
        }
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, so month 0 is shown as 1.
        tvChosenDate.setText(year + "/" + (month + 1) + "/" + day);
        // false gives the value for startTimestamp and true the value for endTimestamp, so the
        // range covers the whole chosen day.
        startTimestamp = CommonUtils.getTimestamp13(year, month, day, false);
        endTimestamp = CommonUtils.getTimestamp13(year, month, day, true);
        // Starts a pull-down, which resets the offset and queries with the new range.
        lvOrder.setRefreshing2();
    }

    private void initDateTimePicker() {
        // 以当前日期初始化日期选择器
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        datePickerDialog = DatePickerDialog.newInstance(this, year, month, day, false);
        // Presetting today's range makes the first load of type 2 show the current day.
        startTimestamp = CommonUtils.getTimestamp13(year, month, day, false);
        endTimestamp = CommonUtils.getTimestamp13(year, month, day, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_date:
                chooseDate();
                break;
        }
    }

    // 选择查询日期
    private void chooseDate() {
        // Skips opening when the dialog is already added, so repeated taps do not show it twice.
        if (!datePickerDialog.isAdded()) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Reopens on the chosen day, or on now when no day has been set.
            calendar.setTimeInMillis(startTimestamp == -1 ? System.currentTimeMillis() : startTimestamp);
            if (datePickerDialog == null) {
                datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
            } else {
                datePickerDialog.initialize(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
            }
            // The year is read before the calendar is moved, so the range runs from one year
            // before the current year to three after it.
            datePickerDialog.setYearRange(year - 1, year + 3);
            datePickerDialog.show(getSafeActivity().getSupportFragmentManager(), "datepicker");
        }
    }

    /**
     * Builds a 150dp image view that shows the empty-page drawable, centered inside.
     */
    private ImageView createEmptyView() {
        ImageView iv = new ImageView(getSafeActivity());
        int size = DimenTool.dip2px(getSafeActivity(), 150);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setImageResource(R.drawable.page_empty);
        return iv;
    }

    @Subscribe
    public void response2Msg(OrderSignTipProgressor.OrderSignMessageEvent event) {
        // Sign messages refresh only the list with query type 1.
        if (queryType == 1) {
            lvOrder.setRefreshing2();
        }
    }

    @Subscribe
    public void onResponse2OrderListRefreshEvent(OrderListRefreshEvent event) {
        // The condition holds when the event is not from giving up a consult, or when this list
        // has query type 1.
        if (!event.isFromGiveupConsult || (event.isFromGiveupConsult && queryType == 1)) {
            isOrderListNeedRefresh = true;
        }
    }

    public static class RefreshListEvent {
    }

    @Subscribe
    public void dial(OrderCardItem.DialEvent event) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in without placing the call; if
            // the device has nothing to handle it, the exception leads to the toast.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + event.telNum));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getSafeActivity(), "该设备没有拨号功能", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The header starts with the label only; onQueryOrderList adds the count after the first
     * successful query.
     */
    private TextView buildListviewHeader() {
        TextView header = new TextView(getSafeActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        header.setPadding(DimenTool.dip2px(getSafeActivity(), 16), 0, DimenTool.dip2px(getSafeActivity(), 16), 0);
        header.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        header.setBackgroundResource(R.color.background_color);
        header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        SpannableStringBuilder sb = new SpannableStringBuilder("运单数：");
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondary_txt_color)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        header.setText(sb);
        return header;
    }
}
