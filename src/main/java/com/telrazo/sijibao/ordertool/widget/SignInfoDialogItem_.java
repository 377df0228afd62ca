/*
 * Inflates the sign info row layout into this view, binds the name and value text views, and runs
 * the empty afterViews hook. build() inflates at once by calling onFinishInflate, and the flag
 * keeps a second framework call from inflating again.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignInfoDialogItem_
  extends SignInfoDialogItem
  implements HasViews, OnViewChangedListener
{

  /**
   * Set true on the first inflation, so onFinishInflate adds the layout only once.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SignInfoDialogItem_(Context context) {
    super(context);
    init_();
  }

  public SignInfoDialogItem_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static SignInfoDialogItem build(Context context) {
    SignInfoDialogItem_ instance_ = new SignInfoDialogItem_(context);
    instance_.onFinishInflate();
    return instance_;
  }

  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_sign_info, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registers this instance as listener on its own notifier while that notifier is current, then
    // restores the one that was current before.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  public static SignInfoDialogItem build(Context context, AttributeSet attrs) {
    SignInfoDialogItem_ instance_ = new SignInfoDialogItem_(context, attrs);
    instance_.onFinishInflate();
    return instance_;
  }

  public void onViewChanged(HasViews hasViews) {
    tvName = ((TextView) hasViews.findViewById(R.id.tv_name));
    tvValue = ((TextView) hasViews.findViewById(R.id.tv_value));
    // Both fields are assigned first, so update() can use them once build() returns.
    afterViews();
  }

}
