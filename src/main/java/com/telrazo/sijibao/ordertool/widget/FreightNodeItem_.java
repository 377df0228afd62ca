/*
 * Subclass that inflates layout_freight_node and binds FreightNodeItem's four views. Each
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates
 * once and fires that notifier, and onViewChanged then assigns the fields and calls afterView.
 * Each build overload creates an instance and runs this sequence by hand, so the returned row is
 * ready for update.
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

public final class FreightNodeItem_ extends FreightNodeItem implements HasViews,
		OnViewChangedListener {

	/**
	 * With this flag, a second onFinishInflate call neither re-inflates nor rebinds.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public FreightNodeItem_(Context context) {
		super(context);
		init_();
	}

	public FreightNodeItem_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public FreightNodeItem_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public static FreightNodeItem build(Context context) {
		FreightNodeItem_ instance = new FreightNodeItem_(context);
		// Rows made in code skip XML inflation, so onFinishInflate is called here to inflate and
		// bind.
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.layout_freight_node, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The instance's notifier is used only during registration, and the previous one is put
		// back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static FreightNodeItem build(Context context, AttributeSet attrs) {
		FreightNodeItem_ instance = new FreightNodeItem_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static FreightNodeItem build(Context context, AttributeSet attrs,
			int defStyleAttr) {
		FreightNodeItem_ instance = new FreightNodeItem_(context, attrs,
				defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	public void onViewChanged(HasViews hasViews) {
		tvMoney = (TextView) hasViews.findViewById(R.id.tv_money);
		ivPoint = (ImageView) hasViews.findViewById(R.id.iv_point);
		tvPayType = (TextView) hasViews.findViewById(R.id.tv_pay_type);
		tvPercent = (TextView) hasViews.findViewById(R.id.tv_percent);
		// afterView runs only after all four fields are assigned, so it can use any of them.
		afterView();
	}

}
