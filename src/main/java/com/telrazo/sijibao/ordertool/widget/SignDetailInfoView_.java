/*
 * Inflates the sign detail layout into this panel, binds its two item containers and its remark,
 * settlement and evidence views, then calls afterViews to set background and orientation. build()
 * drives inflation directly, and the one-time flag keeps a later framework call from inflating
 * again.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignDetailInfoView_
  extends SignDetailInfoView
  implements HasViews, OnViewChangedListener
{

  /**
   * True after the first inflation; onFinishInflate checks it so the layout is added only once
   * even when called twice.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SignDetailInfoView_(Context context) {
    super(context);
    init_();
  }

  public SignDetailInfoView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static SignDetailInfoView build(Context context) {
    SignDetailInfoView_ instance_ = new SignDetailInfoView_(context);
    instance_.onFinishInflate();
    return instance_;
  }

  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.frg_sign_detail_info, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this view's notifier current only while registering itself, then restores whichever
    // notifier was current before.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  public static SignDetailInfoView build(Context context, AttributeSet attrs) {
    SignDetailInfoView_ instance_ = new SignDetailInfoView_(context, attrs);
    instance_.onFinishInflate();
    return instance_;
  }

  public void onViewChanged(HasViews hasViews) {
    llDynamicItemsOne = ((LinearLayout) hasViews.findViewById(R.id.ll_dynamic_items_one));
    llSettleNum = ((LinearLayout) hasViews.findViewById(R.id.ll_settle_num));
    llDynamicItemsTwo = ((LinearLayout) hasViews.findViewById(R.id.ll_dynamic_items_two));
    tvSettleNum = ((TextView) hasViews.findViewById(R.id.tv_settle_num));
    tvRemark = ((TextView) hasViews.findViewById(R.id.tv_remark));
    rlEvidence = ((RelativeLayout) hasViews.findViewById(R.id.rl_evidence));
    tvView = ((TextView) hasViews.findViewById(R.id.tv_view));
    // Runs only after all seven fields are set, since later updateView calls dereference them.
    afterViews();
  }

}
