/*
 * Subclass that makes OrderCardItem usable: it loads the colour and drawable fields at
 * construction and inflates item_order_card into itself once. It then binds the child views, wires
 * the call icon to call() and runs afterViews(). Both build() methods construct an instance and
 * call onFinishInflate() themselves, because a view created in code gets no such callback from
 * layout inflation. Inflation, binding and afterViews() therefore finish before the caller can
 * call update().
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderCardItem_
        extends OrderCardItem
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so that a repeated call does not inflate a second copy of the layout
     * or bind the views again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier that holds this view as its listener; notifyViewChanged on it leads to
     * onViewChanged().
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderCardItem_(Context context) {
        super(context);
        init_();
    }

    public OrderCardItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static OrderCardItem build(Context context) {
        OrderCardItem_ instance = new OrderCardItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout as children of this view, then the notifier calls
            // onViewChanged() so the fields point at those children.
            inflate(getContext(), R.layout.item_order_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough for the static register
        // call to add this view to it, then restores whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        // Resources are read here, before inflation, so that afterViews() can already set the
        // icons' bounds and update() can use the colours.
        this.iconListYingfu = resources_.getDrawable(R.drawable.ico_list_yingfu);
        this.iconListYifu = resources_.getDrawable(R.drawable.ico_list_yifu);
        this.greenColor = resources_.getColor(R.color.theme_color);
        this.orangeColor = resources_.getColor(R.color.fangkong_danbao_color);
        this.redColor = resources_.getColor(R.color.red);
        this.grayColor = resources_.getColor(R.color.secondary_txt_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static OrderCardItem build(Context context, AttributeSet attrs) {
        OrderCardItem_ instance = new OrderCardItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvUnloadTime = ((TextView) hasViews.findViewById(R.id.tv_unload_time));
        tvStockInfo = ((TextView) hasViews.findViewById(R.id.tv_stock_info));
        tvPlateNum = ((TextView) hasViews.findViewById(R.id.tv_plate_num));
        tvDriverInfo = ((TextView) hasViews.findViewById(R.id.tv_driver_info));
        tvStockTitle = ((TextView) hasViews.findViewById(R.id.tv_stock_title));
        tvLaterpayState = ((TextView) hasViews.findViewById(R.id.tv_laterpay_state));
        tvOrderState = ((TextView) hasViews.findViewById(R.id.tv_order_state));
        ivCall = ((ImageView) hasViews.findViewById(R.id.iv_call));
        // Click wiring is skipped if the inflated layout has no iv_call.
        if (ivCall != null) {
            ivCall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderCardItem_.this.call();
                }
            });
        }
        // afterViews() runs only after every field has been bound.
        afterViews();
    }
}
