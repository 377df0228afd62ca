/*
 * Declares the statistics detail screen: AndroidAnnotations inflates act_statistics_detail and
 * binds the order list and the two summary text views, and afterViews is empty, so they keep their
 * layout content.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_statistics_detail)
public class StatisticsDetailActivity extends FragmentActivity {

    @ViewById(R.id.lv_orders)
    PullToRefreshListView lvOrders;

    @ViewById(R.id.tv_order_count)
    TextView tvOrderCount;

    @ViewById(R.id.tv_actual_pay)
    TextView tvActualPay;

    /**
     * The Intent targets StatisticsDetailActivity_, the AndroidAnnotations subclass that does the
     * view binding; the annotated fields are only filled when that class is launched.
     */
    public static Intent newIntent(Context context) {
        return new StatisticsDetailActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterViews() {

    }
}
