/*
 * Subclass that inflates item_consult_detail into ConsultDetailItem, loads its two colour fields
 * and binds its two TextViews. The constructor registers this instance on its own notifier and
 * reads both colours from resources. onFinishInflate inflates once and notifies, which runs
 * onViewChanged to find the views by id and then call afterViews. The build methods call
 * onFinishInflate directly because views created in code do not receive it from the framework.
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

public final class ConsultDetailItem_
        extends ConsultDetailItem
        implements HasViews, OnViewChangedListener {

    /**
     * True after the first inflation, so repeated onFinishInflate calls do not add the layout's
     * children a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ConsultDetailItem_(Context context) {
        super(context);
        init_();
    }

    public ConsultDetailItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ConsultDetailItem build(Context context) {
        ConsultDetailItem_ instance = new ConsultDetailItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are added to this view itself, so the layout root cannot be a merge tag, as
            // the Javadoc below notes.
            inflate(getContext(), R.layout.item_consult_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The colours are read while the instance is constructed, before any view exists, so they
        // are ready by the time afterViews or update runs.
        Resources resources_ = this.getContext().getResources();
        colorOrange = resources_.getColor(R.color.fangkong_danbao_color);
        colorBlack = resources_.getColor(R.color.normal_txt_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /**
     * Notice that this method returns an instance of the view mapped to the annotation.
     * In the case of a ViewGroup, you won't be able to use <pre>&lt;merge&gt;&lt;/merge&gt;</pre>
     */
    public static ConsultDetailItem build(Context context, AttributeSet attrs) {
        ConsultDetailItem_ instance = new ConsultDetailItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews runs only after both TextViews are assigned, and it sets the orientation on
        // the now-populated row.
        tvValue = (TextView) hasViews.findViewById(R.id.tv_value);
        tvName = (TextView) hasViews.findViewById(R.id.tv_name);
        afterViews();
    }

}
