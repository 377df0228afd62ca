/*
 * Subclass that inflates item_com_filter into ComFilterItem and binds ivHook and tvComName. The
 * constructor registers this instance on its own notifier. onFinishInflate inflates once and then
 * notifies, which runs onViewChanged to find both views by id and call afterViews. The build
 * methods call onFinishInflate because a view created in code is never sent that callback.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComFilterItem_
        extends ComFilterItem
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents re-inflating the layout if onFinishInflate is called again on the same instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ComFilterItem_(Context context) {
        super(context);
        init_();
    }

    public ComFilterItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ComFilterItem build(Context context) {
        ComFilterItem_ instance = new ComFilterItem_(context);
        // Without this call the views would never be inflated or bound, and update would fail on
        // null fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_com_filter, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration has to go through the static notifier, so this instance's notifier is put
        // in place only for the call and the previous one is restored.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /**
     * Notice that this method returns an instance of the view mapped to the annotation.
     * In the case of a ViewGroup, you won't be able to use <pre>&lt;merge&gt;&lt;/merge&gt;</pre>
     */
    public static ComFilterItem build(Context context, AttributeSet attrs) {
        ComFilterItem_ instance = new ComFilterItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups must succeed before afterViews runs, since update reads these fields
        // directly.
        ivHook = (ImageView) hasViews.findViewById(R.id.iv_hook);
        tvComName = (TextView) hasViews.findViewById(R.id.tv_com_name);
        afterViews();
    }

}
