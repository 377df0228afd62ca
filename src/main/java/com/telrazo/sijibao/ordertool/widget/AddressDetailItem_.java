/*
 * Subclass that inflates item_address_detail into AddressDetailItem and binds its annotated
 * fields. Construction registers this instance as a listener on its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * look up each view by id and then run afterView. The static build methods call onFinishInflate
 * themselves, because the framework only calls it for views inflated from XML, not for views
 * created with new.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class AddressDetailItem_
        extends AddressDetailItem
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs more than once on the
     * same instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddressDetailItem_(Context context) {
        super(context);
        init_();
    }

    public AddressDetailItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AddressDetailItem build(Context context) {
        AddressDetailItem_ instance = new AddressDetailItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_address_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches this listener to
        // it, then restores the previous notifier so views built alongside keep theirs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /**
     * Notice that this method returns an instance of the view mapped to the annotation.
     * In the case of a ViewGroup, you won't be able to use <pre>&lt;merge&gt;&lt;/merge&gt;</pre>
     */
    public static AddressDetailItem build(Context context, AttributeSet attrs) {
        AddressDetailItem_ instance = new AddressDetailItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in the layout: a missing id leaves the field null,
        // and a mismatched type throws ClassCastException here.
        nameTV = (TextView) hasViews.findViewById(R.id.nameTV);
        nameText = (TextView) hasViews.findViewById(R.id.relationName);
        ivFahuoIcon = (ImageView) hasViews.findViewById(R.id.iv_fahuo_icon);
        rlIcon = (RelativeLayout) hasViews.findViewById(R.id.rl_icon);
        addressTV = (TextView) hasViews.findViewById(R.id.addressTV);
        ivIcon = (ImageView) hasViews.findViewById(R.id.iv_icon);
        phoneText = (TextView) hasViews.findViewById(R.id.relationPhone);
        // Called only after every field is assigned, so afterView can use any of them.
        afterView();
    }

}
