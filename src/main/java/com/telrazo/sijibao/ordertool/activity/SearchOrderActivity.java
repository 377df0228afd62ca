/*
 * Searches orders by keyword and shows them in a sticky-header list with paged loading. A search
 * from the button or the keyboard's search action resets paging to offset 0. The engine reports
 * back through onKeywordsSearch. A pull-up advances the offset by one page, and the engine answers
 * through onLoadMoreSearchResult. start, limit, currKeywords and mOrders are shared by these paths
 * and must stay in step. The screen also listens on the event bus for session expiry and closes
 * itself when it arrives.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.squareup.otto.Subscribe;
import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.adapter.OrderListStickyAdapter;
import com.telrazo.sijibao.ordertool.bean.AssuranceOrders;
import com.telrazo.sijibao.ordertool.engine.KeyWordsSearchOrderEngine;
import com.telrazo.sijibao.ordertool.utils.CommonUtils;
import com.telrazo.sijibao.ordertool.widget.LoadingDialog;
import com.telrazo.sijibao.ordertool.widget.PullToRefreshStickListView;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EActivity(R.layout.act_search_order)
public class SearchOrderActivity extends FragmentActivity implements KeyWordsSearchOrderEngine.OnKeywordsSearchListener, TextView.OnEditorActionListener {

    /**
     * Page size used both as the request limit and as the threshold that decides whether another
     * page may exist.
     */
    private static final int PAGE_LIMIT = 10;

    public static Intent buildIntent(Context context) {
        Intent intent = new SearchOrderActivity_.IntentBuilder_(context).get();
        return intent;
    }

    @ViewById(R.id.ll_bar)
    LinearLayout llBar;

    @ViewById(R.id.ll_empty_result)
    LinearLayout llEmptyResult;

    @ViewById(R.id.lv_orders)
    PullToRefreshStickListView lvOrders;
    StickyListHeadersListView innerLv;
    @ViewById(R.id.et_search)
    EditText etSearch;

    @ViewById(R.id.iv_back)
    ImageView ivBack;

    @ViewById(R.id.iv_clear)
    ImageView ivClear;

    @ViewById(R.id.tv_search)
    TextView tvSearch;

    @ViewById(R.id.tv_hint)
    TextView tvHint;

    private OrderListStickyAdapter mAdapter;
    private List<AssuranceOrders> mOrders;
    private KeyWordsSearchOrderEngine mEngine;
    private LoadingDialog mLoadingDialog;
    /**
     * Keywords of the last submitted search. Load-more requests reuse them, not the current text
     * in the field.
     */
    private String currKeywords = "";
    /**
     * Offset of the last page requested. A new search resets it to 0 and each pull-up adds limit.
     */
    private int start = 0;

    private int limit = PAGE_LIMIT;

    @Override
    protected void onDestroy() {

        // Unregisters before teardown so the bus no longer delivers events to a finished activity.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @AfterViews
    public void afterViews() {

        // Registers so that onSessionOutOfDate receives session-expiry events.
        BusProvider.getInstance().register(this);

        initStatusBar(llBar);

        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });

        // mOrders is still null here, so the adapter starts empty until the first search result is
        // passed in through setmOrders.
        mAdapter = new OrderListStickyAdapter(this, mOrders);

        innerLv = lvOrders.getRefreshableView();
        innerLv.setAdapter(mAdapter);

        innerLv.setDrawingListUnderStickyHeader(true);
        innerLv.setAreHeadersSticky(true);
        innerLv.setDividerHeight(1);
        innerLv.setDivider(new ColorDrawable(getResources().getColor(R.color.dark_divider)));
        innerLv.setOverScrollMode(StickyListHeadersListView.OVER_SCROLL_NEVER);

        // This later call overrides the earlier setAreHeadersSticky(true), so headers end up
        // scrolling with the list.
        innerLv.setAreHeadersSticky(false);
        innerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = OrderDetailActivity.build(SearchOrderActivity.this);
                // Subtracts the header view count so the clicked position lines up with mOrders.
                AssuranceOrders assuranceOrders = mOrders.get(position - innerLv.getHeaderViewsCount());
                intent.putExtra("order_num", assuranceOrders.assuranceOrder.orderNumber);
                intent.putExtra("driver_info", assuranceOrders.driverInfo);
                intent.putExtra("vehicle_info", assuranceOrders.vehicle);
                startActivity(intent);
            }

        });

        // Paging stays off until a search returns a full page.
        lvOrders.setMode(PullToRefreshBase.Mode.DISABLED);
        lvOrders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyListHeadersListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
                // A pull-up can only happen after a search has enabled PULL_FROM_END, but the
                // engine is still created here if missing.
                if (mEngine == null) {
                    mEngine = new KeyWordsSearchOrderEngine(SearchOrderActivity.this).setmListener(SearchOrderActivity.this);
                }
                // Moves to the next page. For example, with limit 10, start goes from 0 to 10,
                // then to 20.
                start += limit;
                mEngine.setReq(true, currKeywords, start, limit);
                mEngine.fetchDataByNetwork();

            }
        });

        // Waits 200 ms so the field is laid out and attached before the keyboard is requested.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSoftKey(etSearch);
            }
        }, 200);

    }

    @Click(R.id.ll_back)
    public void back() {
        hideSoftKey(etSearch);
        onBackPressed();
    }

    @Click(R.id.tv_search)
    public void search() {

        // Empty input shows a hint and sends no request.
        if (TextUtils.isEmpty(etSearch.getText())) {
            Toast.makeText(this, "请输入车牌号、手机号或姓名", Toast.LENGTH_SHORT).show();
        } else {

            showLoadingDialog();
            if (mEngine == null) {
                mEngine = new KeyWordsSearchOrderEngine(this).setmListener(this);
            }
            // A new search always restarts from the first page, discarding the previous paging
            // position.
            start = 0;

            currKeywords = etSearch.getText().toString();
            mEngine.setReq(currKeywords, start, limit);
            mEngine.fetchDataByNetwork();

        }

    }

    /**
     * 显示软键盘
     *
     * @param et
     */
    private void openSoftKey(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    /**
     * 隐藏软键盘
     *
     * @param et
     */
    private void hideSoftKey(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * On KitKat and later the status bar is made translucent. The llBar spacer is then shown and
     * sized to the status bar height so content starts below it. On older versions the spacer is
     * left untouched.
     */
    private void initStatusBar(LinearLayout llBar) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            llBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBar.getLayoutParams();
            params.height = CommonUtils.getStatusBarHeight(this);
            llBar.setLayoutParams(params);
        }
    }

    @Subscribe
    public void onSessionOutOfDate(MainActivity.SessionOutOfDateEvent event) {//Session过期，关闭页面
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void onKeywordsSearch(boolean isSuccessful, ArrayList<AssuranceOrders> orders) {

        // On failure the current list and mode are kept. Only the keyboard and the dialog are
        // dismissed.
        if (isSuccessful) {// 搜索结果

            mOrders = orders;

            // Shows the empty-result view for both a null list and an empty one.
            llEmptyResult.setVisibility((mOrders == null || mOrders.size() == 0) ? View.VISIBLE : View.GONE);

            mAdapter.setmOrders(mOrders);
            mAdapter.notifyDataSetChanged();
            // A full page suggests more may follow. For example, with limit 10, 10 results enables
            // pull-up and 6 results turns it off.
            if (orders != null && orders.size() >= limit) {
                lvOrders.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

            } else {
                lvOrders.setMode(PullToRefreshBase.Mode.DISABLED);
            }

        }
        hideSoftKey(etSearch);
        dismissLoadingDialog();
    }


    @Override
    public void onLoadMoreSearchResult(boolean isSuccessful, ArrayList<AssuranceOrders> orders) {
        if (isSuccessful) {
            // Guards against a load-more response arriving while no list is held, so the append
            // has a target.
            if (mOrders == null) {
                mOrders = new ArrayList<AssuranceOrders>();
            }
            if (orders != null) {
                mOrders.addAll(orders);
            } else {
                // A null page is treated as the end of the data and reported to the user.
                Toast.makeText(this, "无更多数据", Toast.LENGTH_SHORT).show();
            }
            mAdapter.setmOrders(mOrders);
            mAdapter.notifyDataSetChanged();
            lvOrders.onRefreshComplete();
            // Only a short, non-null page disables pull-up. A null page falls into the else branch
            // and leaves pull-up enabled.
            if (orders != null && orders.size() < limit) {
                lvOrders.setMode(PullToRefreshBase.Mode.DISABLED);

            } else {
                lvOrders.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            // The failed page is asked for again on the next pull-up.
            start -= limit;
            // The spinner is stopped on failure as well, so the list does not stay in the
            // refreshing state.
            lvOrders.onRefreshComplete();
        }
        hideSoftKey(etSearch);
    }

    /**
     * 清理输入关键词
     */
    @Click(R.id.iv_clear)
    public void clearKeyWords() {
        // Clearing the text also triggers the text watcher, which hides ivClear on its own.
        etSearch.setText("");
        ivClear.setVisibility(View.GONE);
        etSearch.requestFocus();
        openSoftKey(etSearch);
    }

    /**
     * The dialog is created once and reused. It cannot be dismissed by the user, so only a result
     * or a session expiry closes it.
     */
    private void showLoadingDialog() {

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                search();
                break;
            default:
                break;
        }
        // Returns true for every editor action, so actions other than search are consumed and do
        // nothing.
        return true;
    }
}
