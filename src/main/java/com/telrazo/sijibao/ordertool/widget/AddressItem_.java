/*
 * Subclass that inflates item_address into AddressItem and assigns its four TextView fields. Each
 * constructor registers this instance with a private OnViewChangedNotifier; onFinishInflate
 * inflates once and fires it, and onViewChanged then looks up the views by id and calls
 * afterViews. The build methods create the view and call onFinishInflate directly, since
 * code-created views never get that callback from the framework.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressItem_
        extends AddressItem
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so a second call does not add the layout's children again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddressItem_(Context context) {
        super(context);
        init_();
    }

    public AddressItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AddressItem build(Context context) {
        AddressItem_ instance = new AddressItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view itself, which is why the Javadoc below
            // notes a merge root cannot be used.
            inflate(getContext(), R.layout.item_address, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is static and shared, so it is swapped to this instance's one only while
        // registering and then put back.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /**
     * Notice that this method returns an instance of the view mapped to the annotation.
     * In the case of a ViewGroup, you won't be able to use <pre>&lt;merge&gt;&lt;/merge&gt;</pre>
     */
    public static AddressItem build(Context context, AttributeSet attrs) {
        AddressItem_ instance = new AddressItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned here, not in the constructor, because the views exist only after
        // inflate has run.
        tvAddressDetail = (TextView) hasViews.findViewById(R.id.tv_address_detail);
        tvAddressName = (TextView) hasViews.findViewById(R.id.tv_address_name);
        tvRelationPhone = (TextView) hasViews.findViewById(R.id.tv_relation_phone);
        tvRelationName = (TextView) hasViews.findViewById(R.id.tv_relation_name);
        afterViews();
    }

}
