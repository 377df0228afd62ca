/*
 * Builds a rule item view. On the first finish-inflate it inflates its layout into itself, binds
 * the rule name and description text views, and then runs afterViews. build() creates the instance
 * and calls onFinishInflate itself, while the attribute constructor relies on the framework's
 * call. Either way, the flag limits inflation to one pass.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShoudanRuleItem_
  extends ShoudanRuleItem
  implements HasViews, OnViewChangedListener
{

  /**
   * Guards against inflating twice, since build() calls onFinishInflate directly and the framework
   * can call it again later.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ShoudanRuleItem_(Context context) {
    super(context);
    init_();
  }

  public ShoudanRuleItem_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static ShoudanRuleItem build(Context context) {
    ShoudanRuleItem_ instance_ = new ShoudanRuleItem_(context);
    instance_.onFinishInflate();
    return instance_;
  }

  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_shoudan_rule, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this view's own notifier current just long enough to register this instance as its
    // listener, then restores the previous notifier so views built alongside keep theirs.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  public static ShoudanRuleItem build(Context context, AttributeSet attrs) {
    ShoudanRuleItem_ instance_ = new ShoudanRuleItem_(context, attrs);
    instance_.onFinishInflate();
    return instance_;
  }

  public void onViewChanged(HasViews hasViews) {
    tvRuleName = ((TextView) hasViews.findViewById(R.id.tv_rule_name));
    tvDesc = ((TextView) hasViews.findViewById(R.id.tv_desc));
    // Runs only after both text fields are assigned, so afterViews can use them.
    afterViews();
  }

}
