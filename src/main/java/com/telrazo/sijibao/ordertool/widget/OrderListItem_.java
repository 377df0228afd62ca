/*
 * Subclass that does the layout and view wiring for OrderListItem. Each constructor loads the
 * three colours in init_. onFinishInflate inflates item_order_list into this view, and the
 * notifier then calls onViewChanged, which looks up the seven TextViews and runs afterViews. The
 * build methods call onFinishInflate themselves because views created in code never receive it
 * from an inflater. The alreadyInflated_ flag keeps a later call from inflating the layout a
 * second time.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListItem_ extends OrderListItem implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderListItem_(Context context) {
        super(context);
        init_();
    }

    public OrderListItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderListItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // This view's notifier is installed only while registering and the previous one is
        // restored afterwards, so the listener attaches to onViewChangedNotifier_ without
        // disturbing an outer view's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        this.redColor = resources_.getColor(R.color.red);
        this.themeColor = resources_.getColor(R.color.theme_color);
        this.grayColor = resources_.getColor(R.color.secondary_txt_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_order_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static OrderListItem build(Context context, AttributeSet attrs) {
        OrderListItem_ view = new OrderListItem_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static OrderListItem build(Context context, AttributeSet attrs, int defStyle) {
        OrderListItem_ view = new OrderListItem_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    public static OrderListItem build(Context context) {
        OrderListItem_ instance = new OrderListItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once the layout is inflated. The view fields are null until this point, so update must
     * not be called before build returns.
     */
    @Override
    public void onViewChanged(HasViews hasViews_) {
        tvPrice = (TextView) hasViews_.findViewById(R.id.tv_price);
        tvOtherInfo = (TextView) hasViews_.findViewById(R.id.tv_other_info);
        tvDispatchTime = (TextView) hasViews_.findViewById(R.id.tv_dispatch_time);
        tvDriverName = (TextView) hasViews_.findViewById(R.id.tv_driver_name);
        tvCreateTime = (TextView) hasViews_.findViewById(R.id.tv_create_time);
        tvOrderState = (TextView) hasViews_.findViewById(R.id.tv_order_state);
        tvStockTitle = (TextView) hasViews_.findViewById(R.id.tv_stock_title);
        afterViews();
    }

}
