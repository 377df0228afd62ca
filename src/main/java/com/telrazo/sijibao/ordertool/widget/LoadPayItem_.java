/*
 * Subclass that inflates item_load_pay into this row, binds tvName and tvValue by id and then
 * calls afterViews. Each constructor registers the row with its own OnViewChangedNotifier, and
 * onFinishInflate inflates once and fires that notifier. As a result, update only works after
 * build returns or after XML inflation has finished.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadPayItem_ extends LoadPayItem implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public LoadPayItem_(Context context) {
		super(context);
		init_();
	}

	public LoadPayItem_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	/**
	 * Views created in code get no framework onFinishInflate call, so build calls it itself to
	 * inflate and bind before returning.
	 */
	public static LoadPayItem build(Context context) {
		LoadPayItem_ builder = new LoadPayItem_(context);
		builder.onFinishInflate();
		return builder;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_load_pay, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registration targets whichever notifier is current, so this row's notifier is swapped in
		// just for that call and the previous one is then restored.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	public static LoadPayItem build(Context context, AttributeSet attrs) {
		LoadPayItem_ builder = new LoadPayItem_(context, attrs);
		builder.onFinishInflate();
		return builder;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tvName = (TextView) hasViews.findViewById(R.id.tv_name);
		tvValue = (TextView) hasViews.findViewById(R.id.tv_value);

		afterViews();
	}

}
