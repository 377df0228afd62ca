/*
 * Subclass of StatisticsDetailItem that inflates item_statistics_detail into itself and binds its
 * TextView fields through the AndroidAnnotations view-change notifier. Each constructor registers
 * this object as a listener on its own notifier. onFinishInflate inflates once and then notifies,
 * which runs onViewChanged to look up tv_1, tv_plate_num and tv_2 and then call afterViews. Both
 * build methods call onFinishInflate themselves, so an instance created in code is ready on
 * return.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsDetailItem_ extends StatisticsDetailItem implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StatisticsDetailItem_(Context context) {
        super(context);
        init_();
    }

    public StatisticsDetailItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static StatisticsDetailItem build(Context context) {
        StatisticsDetailItem_ instance_ = new StatisticsDetailItem_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        // The flag stops a second inflation when onFinishInflate is called again, for example by
        // the framework after build has already called it.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_statistics_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Puts this object's notifier in place only long enough to register the listener, then
        // restores whichever notifier was current before.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static StatisticsDetailItem build(Context context, AttributeSet attrs) {
        StatisticsDetailItem_ instance_ = new StatisticsDetailItem_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Called through notifyViewChanged once the layout is in place; afterViews runs last, so it
     * sees every field assigned.
     */
    public void onViewChanged(HasViews hasViews) {
        tv2 = ((TextView) hasViews.findViewById(R.id.tv_2));
        tv1 = ((TextView) hasViews.findViewById(R.id.tv_1));
        tvPlateNum = ((TextView) hasViews.findViewById(R.id.tv_plate_num));
        afterViews();
    }
}
