/*
 * Generated companion that performs the view binding declared on PublishThemePop. At construction
 * it registers itself for view-change notification, and it inflates R.layout.pop_publish_theme
 * once in onFinishInflate. It then looks up the four views, attaches click listeners that forward
 * to the parent's handlers and finally calls afterView.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishThemePop_
    extends PublishThemePop
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so that repeated onFinishInflate calls inflate the layout only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PublishThemePop_(Context context) {
        super(context);
        init_();
    }

    /**
     * The view is created in code rather than inflated from XML, so build calls onFinishInflate
     * itself to inflate and bind before returning.
     */
    public static PublishThemePop build(Context context) {
        PublishThemePop_ instance = new PublishThemePop_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.pop_publish_theme, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so the registration lands on
        // it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup may return null if the layout lacks that id, so each listener is attached only
        // when its view exists.
        emptyView = ((View) hasViews.findViewById(R.id.empty));
        cancelText = ((TextView) hasViews.findViewById(R.id.cancel));
        phoneText = ((TextView) hasViews.findViewById(R.id.choiceFromPhone));
        takePhotoText = ((TextView) hasViews.findViewById(R.id.takePhoto));
        if (emptyView!= null) {
            emptyView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PublishThemePop_.this.empty();
                }

            });
        }
        if (cancelText!= null) {
            cancelText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PublishThemePop_.this.cancel();
                }

            });
        }
        if (takePhotoText!= null) {
            takePhotoText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PublishThemePop_.this.takePhoto();
                }

            });
        }
        if (phoneText!= null) {
            phoneText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PublishThemePop_.this.phone();
                }

            });
        }
        // afterView runs last so it can rely on the text views already being bound.
        afterView();
    }

}
