/*
 * Row view that shows one LittleKeyValueBean key with an optional image and three separator lines.
 * Its layout is inflated and its fields bound by the KeyValueChosableItem_ subclass, which build
 * returns. Callers chain setPosition after build to pick separators, then call update to set the
 * text and the chosen state.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.LittleKeyValueBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_key_value_chosable)
public class KeyValueChosableItem extends LinearLayout {
	@ViewById(R.id.tv)
	TextView tv;
	@ViewById(R.id.iv)
	ImageView iv;
	@ViewById(R.id.divider_line)
	View dividerLine;
	@ViewById(R.id.bottom_line)
	View bottomLine;
	@ViewById(R.id.top_line)
	View topLine;

	public KeyValueChosableItem(Context context) {
		super(context);
	}

	public KeyValueChosableItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static KeyValueChosableItem build(Context context) {
		return KeyValueChosableItem_.build(context);
	}

	@AfterViews
	public void afterViews() {
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * The top line marks the first row, the bottom line the last, and the divider shows under
	 * every row but the last. For three rows, (true,false) shows top and divider, (false,false)
	 * only the divider, and (false,true) only the bottom line.
	 */
	public KeyValueChosableItem setPosition(boolean isTop, boolean isBottom) {
		topLine.setVisibility(isTop ? View.VISIBLE : View.GONE);
		bottomLine.setVisibility(isBottom ? View.VISIBLE : View.GONE);
		dividerLine.setVisibility(isBottom ? View.GONE : View.VISIBLE);
		return this;
	}

	/**
	 * A null bean leaves the previous text and image state in place.
	 */
	public void update(LittleKeyValueBean mKeyValue, boolean choose) {
		if (mKeyValue != null) {
			tv.setText(mKeyValue.key);
			iv.setVisibility(choose ? View.VISIBLE : View.GONE);
		}
	}
}
