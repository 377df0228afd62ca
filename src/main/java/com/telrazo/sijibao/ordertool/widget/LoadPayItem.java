/*
 * Table row that shows one LittleKeyValueBean as a name cell and a value cell. The layout is
 * inflated and both fields are bound by LoadPayItem_, which build returns.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TableRow;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.LittleKeyValueBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_load_pay)
public class LoadPayItem extends TableRow {
	@ViewById(R.id.tv_name)
	TextView tvName;
	@ViewById(R.id.tv_value)
	TextView tvValue;

	public LoadPayItem(Context context) {
		super(context);
	}

	public LoadPayItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static LoadPayItem build(Context context) {
		return LoadPayItem_.build(context);
	}

	@AfterViews
	public void afterViews() {

	}

	/**
	 * The value cell shows value followed directly by valueUnit with no separator, so a value of
	 * 12 and a unit of kg give 12kg. An empty or null unit shows the value alone, and a null bean
	 * leaves both cells untouched.
	 */
	public void update(LittleKeyValueBean loadPay) {
		if (loadPay != null) {
			tvName.setText(loadPay.name);
			StringBuilder strBul = new StringBuilder();
			strBul.append(loadPay.value);
			if (!TextUtils.isEmpty(loadPay.valueUnit)) {
				strBul.append(loadPay.valueUnit);
			}
			tvValue.setText(strBul.toString());
		}
	}
}
