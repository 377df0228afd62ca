/*
 * Inflates the amount-due layout into the view, binds its icon, labels and three breakdown rows,
 * wires the icon's click to expand(), and then runs afterViews. Construction registers the
 * instance with its own notifier. The first onFinishInflate call inflates and fires that notifier,
 * which calls onViewChanged.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShouldPayItem_
  extends ShouldPayItem
  implements HasViews, OnViewChangedListener
{

  /**
   * Set on the first onFinishInflate so a second call from the framework after build() does not
   * add the layout again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ShouldPayItem_(Context context) {
    super(context);
    init_();
  }

  public ShouldPayItem_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static ShouldPayItem build(Context context) {
    ShouldPayItem_ instance_ = new ShouldPayItem_(context);
    instance_.onFinishInflate();
    return instance_;
  }

  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_should_pay, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this view's notifier only for the registration and puts the previous one back
    // afterwards.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  public static ShouldPayItem build(Context context, AttributeSet attrs) {
    ShouldPayItem_ instance_ = new ShouldPayItem_(context, attrs);
    instance_.onFinishInflate();
    return instance_;
  }

  public void onViewChanged(HasViews hasViews) {
    tvShouldPayValue = ((TextView) hasViews.findViewById(R.id.tv_should_pay_value));
    rowCash = ((TableRow) hasViews.findViewById(R.id.row_cash));
    tvShouldPay = ((TextView) hasViews.findViewById(R.id.tv_should_pay));
    ivExpand = ((ImageView) hasViews.findViewById(R.id.iv_expand));
    tvOil = ((TextView) hasViews.findViewById(R.id.tv_oil));
    rowOil = ((TableRow) hasViews.findViewById(R.id.row_oil));
    tvCash = ((TextView) hasViews.findViewById(R.id.tv_cash));
    tvEtc = ((TextView) hasViews.findViewById(R.id.tv_etc));
    rowEtc = ((TableRow) hasViews.findViewById(R.id.row_etc));
    // The click listener is attached only when the layout contains the icon; the rows and labels
    // are used without such a check.
    if (ivExpand!= null) {
      ivExpand.setOnClickListener(new OnClickListener() {


        public void onClick(View view) {
          ShouldPayItem_.this.expand();
        }
      });
    }
    // Called after every field is assigned, so afterViews can touch ivExpand.
    afterViews();
  }

}
