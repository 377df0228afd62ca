/*
 * Subclass that inflates item_key_value_chosable into itself, binds the annotated fields by id and
 * then runs afterViews. Each constructor registers the instance with its own
 * OnViewChangedNotifier; onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged. The fields stay null until then, so update and setPosition only work after build
 * returns or after XML inflation has finished.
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

public final class KeyValueChosableItem_ extends KeyValueChosableItem implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public KeyValueChosableItem_(Context context) {
		super(context);
		init_();
	}

	public KeyValueChosableItem_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	/**
	 * Views created in code get no framework onFinishInflate call, so build calls it directly to
	 * inflate and bind before returning.
	 */
	public static KeyValueChosableItem build(Context context) {
		KeyValueChosableItem_ builder = new KeyValueChosableItem_(context);
		builder.onFinishInflate();
		return builder;
	}

	@Override
	public void onFinishInflate() {
		// The flag keeps the layout from being inflated a second time if onFinishInflate runs
		// again.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_key_value_chosable, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registration goes to whichever notifier is current, so this instance's notifier is
		// swapped in for the call and the previous one is restored afterwards.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	public static KeyValueChosableItem build(Context context, AttributeSet attrs) {
		KeyValueChosableItem_ builder = new KeyValueChosableItem_(context, attrs);
		builder.onFinishInflate();
		return builder;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tv = (TextView) hasViews.findViewById(R.id.tv);
		iv = (ImageView) hasViews.findViewById(R.id.iv);
		dividerLine = hasViews.findViewById(R.id.divider_line);
		bottomLine = hasViews.findViewById(R.id.bottom_line);
		topLine = hasViews.findViewById(R.id.top_line);

		afterViews();
	}

}
