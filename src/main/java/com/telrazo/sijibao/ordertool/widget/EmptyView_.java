/*
 * Subclass that inflates layout_empty_view and binds EmptyView's fields. Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates the layout
 * once and fires that notifier, and onViewChanged then looks up the two views and calls
 * afterViews. The build methods create an instance and trigger this sequence by hand.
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

public final class EmptyView_ extends EmptyView implements HasViews, OnViewChangedListener {
   /**
    * This guard ensures inflation and binding happen only once, even if onFinishInflate is reached
    * both from build and from XML inflation.
    */
   private boolean alreadyInflated_ = false;

   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

   public EmptyView_(Context context) {
      super(context);
      init();
   }

   public EmptyView_(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   public static EmptyView build(Context context) {
      EmptyView_ instance = new EmptyView_(context);
      // A view made in code is not inflated from XML, so onFinishInflate is called here to inflate
      // and bind the views.
      instance.onFinishInflate();
      return instance;
   }

   @Override
   public void onFinishInflate() {
      if (!alreadyInflated_) {
         alreadyInflated_ = true;
         inflate(getContext(), R.layout.layout_empty_view, this);
         onViewChangedNotifier_.notifyViewChanged(this);
      }
      super.onFinishInflate();
   }

   private void init() {
      // The instance's own notifier is swapped in just long enough to register with it, and the
      // previous one is restored so other views being set up are not affected.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   public static EmptyView build(Context context, AttributeSet attrs) {
      EmptyView_ instance = new EmptyView_(context, attrs);
      instance.onFinishInflate();
      return instance;
   }

   public void onViewChanged(HasViews hasViews) {
      // The casts rely on the layout's tv_hint and iv_img being a TextView and an ImageView.
      tvHint = ((TextView) hasViews.findViewById(R.id.tv_hint));
      ivImg = ((ImageView) hasViews.findViewById(R.id.iv_img));
      afterViews();
   }

}
