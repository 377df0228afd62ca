/*
 * Subclass of StockBaseinfoView that inflates frg_stock_base_info into itself and binds its twenty
 * views, including the order-detail block and the address container, through the
 * AndroidAnnotations view-change notifier. The constructors register this object on its own
 * notifier. onFinishInflate inflates at most once and notifies, which drives onViewChanged to look
 * up each view by id and then call afterViews. Both build methods call onFinishInflate themselves,
 * so the returned view is ready for updateView.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StockBaseinfoView_ extends StockBaseinfoView implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StockBaseinfoView_(Context context) {
        super(context);
        init_();
    }

    public StockBaseinfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Reached through StockBaseinfoView.build; the explicit onFinishInflate call does the
     * inflation that a view created in code would not otherwise get.
     */
    public static StockBaseinfoView build(Context context) {
        StockBaseinfoView_ instance_ = new StockBaseinfoView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating the layout again and adding
        // a duplicate set of child views.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.frg_stock_base_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Only this object's notifier should receive the registration, so it is swapped in just
        // for that call and the earlier notifier is restored.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static StockBaseinfoView build(Context context, AttributeSet attrs) {
        StockBaseinfoView_ instance_ = new StockBaseinfoView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Assigns every field that updateView and initOrderDetail use; an id that the layout lacks
     * leaves its field null, and the later setText on it would throw. afterViews runs last, so
     * background and orientation are applied to a fully bound view.
     */
    public void onViewChanged(HasViews hasViews) {
        tvWeightAndSize = ((TextView) hasViews.findViewById(R.id.tv_weight_and_size));
        tvCreateTime = ((TextView) hasViews.findViewById(R.id.tv_create_time));
        tvFreightRates = ((TextView) hasViews.findViewById(R.id.tv_freight_rates));
        tvBeizhu = ((TextView) hasViews.findViewById(R.id.tv_beizhu));
        tvLength = ((TextView) hasViews.findViewById(R.id.tv_length));
        orderDetailTop = hasViews.findViewById(R.id.order_detail_top);
        tvConstruct = ((TextView) hasViews.findViewById(R.id.tv_construct));
        tvOrderNum = ((TextView) hasViews.findViewById(R.id.tv_order_num));
        tvCreateTimeLeft = ((TextView) hasViews.findViewById(R.id.tv_create_time_left));
        tvContactName = ((TextView) hasViews.findViewById(R.id.tv_contact_name));
        tvTicketNum = ((TextView) hasViews.findViewById(R.id.tv_ticket_num));
        tvContactNameLeft = ((TextView) hasViews.findViewById(R.id.tv_contact_name_left));
        llAddressContainer = ((LinearLayout) hasViews.findViewById(R.id.ll_address_container));
        tvTargetDest = ((TextView) hasViews.findViewById(R.id.tv_target_dest));
        tvYunshuXianshi = ((TextView) hasViews.findViewById(R.id.tv_yunshu_xianshi));
        tvSrcDest = ((TextView) hasViews.findViewById(R.id.tv_src_dest));
        tvTicketNumLeft = ((TextView) hasViews.findViewById(R.id.tv_ticket_num_left));
        tvDispatchDate = ((TextView) hasViews.findViewById(R.id.tv_dispatch_date));
        tvOrderNumLeft = ((TextView) hasViews.findViewById(R.id.tv_order_num_left));
        tvStockType = ((TextView) hasViews.findViewById(R.id.tv_stock_type));
        afterViews();
    }
}
