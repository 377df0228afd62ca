/*
 * Subclass that gives OrderDividerItem its layout. build() constructs it and calls
 * onFinishInflate(), which inflates item_order_divider once, guarded by alreadyInflated_. The
 * per-instance notifier then calls onViewChanged(), which binds tvTimeAndCount and runs
 * afterViews(). After that, setTxt() can be used.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDividerItem_
        extends OrderDividerItem
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderDividerItem_(Context context) {
        super(context);
        init_();
    }

    public OrderDividerItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static OrderDividerItem build(Context context) {
        OrderDividerItem_ instance = new OrderDividerItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflates only on the first call, so the layout is never added to this view twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_order_divider, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough to register this view as its
        // listener, then puts the previous one back; this view has no resources to load.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static OrderDividerItem build(Context context, AttributeSet attrs) {
        OrderDividerItem_ instance = new OrderDividerItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the only field that setTxt() writes to, before afterViews() runs.
        tvTimeAndCount = ((TextView) hasViews.findViewById(R.id.tv_time_and_count));
        afterViews();
    }
}
