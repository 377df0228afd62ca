/*
 * Row with a head text and a content text, each looked up by view id; build delegates to
 * OrderBillItem_.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_order_bill)
public class OrderBillItem extends LinearLayout {
	@ViewById(R.id.head)
	TextView headText;
	@ViewById(R.id.content)
	TextView contentText;

	public OrderBillItem(Context context) {
		super(context);
	}

	public static OrderBillItem build(Context context) {
		return OrderBillItem_.build(context);
	}

	/**
	 * An empty head or content and a color of 0 are skipped, so the views keep what they already
	 * show. A reused row therefore keeps its old text when it is given an empty string.
	 */
	public void update(String head, String content, int contentColor) {
		if (!TextUtils.isEmpty(head)) {
			headText.setText(head);
		}

		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
		}

		if (contentColor != 0) {
			contentText.setTextColor(contentColor);
		}
	}
}
