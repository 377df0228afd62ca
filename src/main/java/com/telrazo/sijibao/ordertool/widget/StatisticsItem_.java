/*
 * Subclass of StatisticsItem that inflates item_statistics into itself and binds tv_route_name,
 * tv_num and tv_money through the AndroidAnnotations view-change notifier. The constructors
 * register this object on a private notifier. onFinishInflate inflates at most once, then
 * notifies, which drives onViewChanged to assign the fields and call afterViews. The build methods
 * call onFinishInflate directly, so update can be used on the returned view.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsItem_ extends StatisticsItem implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StatisticsItem_(Context context) {
        super(context);
        init_();
    }

    public StatisticsItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static StatisticsItem build(Context context) {
        StatisticsItem_ instance_ = new StatisticsItem_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        // Guards against inflating the layout twice if onFinishInflate is reached both from build
        // and from the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_statistics, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in briefly
        // and the previous one is put back afterwards.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static StatisticsItem build(Context context, AttributeSet attrs) {
        StatisticsItem_ instance_ = new StatisticsItem_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Fields are looked up by id on this view; afterViews is called only after all three are set.
     */
    public void onViewChanged(HasViews hasViews) {
        tvNum = ((TextView) hasViews.findViewById(R.id.tv_num));
        tvRouteName = ((TextView) hasViews.findViewById(R.id.tv_route_name));
        tvMoney = ((TextView) hasViews.findViewById(R.id.tv_money));
        afterViews();
    }
}
