/*
 * Bottom popup that lets the user pick one entry of a KeyValueBean's map on a wheel. The
 * constructor asks SortMapByHabit for a sorted TreeMap, copies its entries into keyValueList in
 * iteration order, and feeds that list to the wheel through MyAdapter. Confirming looks up the
 * wheel's current index in the list, records the choice with updateHabit2DB, remembers the key in
 * currKey and passes key and value to the callback. refreshListOrder later resorts the same map
 * and reselects currKey.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wheel.widget.WheelView;
import com.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.bean.KeyValueBean;
import com.telrazo.sijibao.utl.DimenTool;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 通过WheelView模拟弹框显示key-value
 */
public class KeyValueWheelViewPop extends PopupWindow implements View.OnClickListener {
	private WheelView wheelV;
	private TextView tvCancel;
	private TextView tvConfirm;
	private TextView tvTitle;
	private MyAdapter mAdapter;
	private Context mContext;
	private ArrayList<KeyValueBean> keyValueList = new ArrayList<KeyValueBean>();
	private TreeMap<String, String> keyValueMap;// 需要展示的key-value
	private KeyValueBean mKeyValue;
	private SortMapByHabit sortHelper;
	private OnChooseWheelItemInterf interf;
	private String currKey;

	public KeyValueWheelViewPop(Context context, OnChooseWheelItemInterf interfs, KeyValueBean keyValue) {
		mContext = context;
		interf = interfs;
		// With a null bean nothing is built: no content view is set and wheelV stays null, which
		// getCurrIndex guards against.
		if (keyValue != null) {
			mKeyValue = keyValue;
			sortHelper = new SortMapByHabit(mContext);
			keyValueMap = sortHelper.sortMap(keyValue.map, keyValue.key, 1);
			if (keyValueMap != null) {
				for (Map.Entry<String, String> mEntry : keyValueMap.entrySet()) {
					KeyValueBean mKey = new KeyValueBean();
					mKey.key = mEntry.getKey();
					mKey.value = mEntry.getValue();
					keyValueList.add(mKey);
				}
			}
			mAdapter = new MyAdapter(mContext);

			View v = LayoutInflater.from(context).inflate(R.layout.pop_chosable_wheel, null);
			tvTitle = (TextView) v.findViewById(R.id.tv_title);
			tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
			tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
			wheelV = (WheelView) v.findViewById(R.id.wheel);

			wheelV.setViewAdapter(mAdapter);
			wheelV.setVisibleItems(5);
			wheelV.setDrawShadows(false);
			wheelV.setWheelBackground(R.drawable.white_rect);
			wheelV.setWheelForeground(R.drawable.wheel_selector);
			wheelV.setCurrentItem(0);

			tvTitle.setText(keyValue.name);
			tvConfirm.setOnClickListener(this);
			tvCancel.setOnClickListener(this);

			this.setContentView(v);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// The height is a third of the screen, for example 640 px on a display 1920 px high.
			this.setHeight(context.getResources().getDisplayMetrics().heightPixels / 3);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.pop_translate_top_buttom);
		}
	}

	final class MyAdapter extends AbstractWheelTextAdapter {
		protected MyAdapter(Context context) {
			super(context);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return keyValueList.get(index).key;
		}

		@Override
		public int getItemsCount() {
			return keyValueList == null ? 0 : keyValueList.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextView mView;
			// Each new TextView is tagged with itself, so getTag on a reused view returns that
			// same view. All styling is reapplied because a reused view may last have shown
			// another index.
			if (convertView == null) {
				mView = new TextView(context);
				mView.setTag(mView);
			} else {
				mView = (TextView) convertView.getTag();
			}
			mView.setPadding(0, DimenTool.dip2px(context, 8), 0, DimenTool.dip2px(context, 8));
			mView.setGravity(Gravity.CENTER);
			mView.setTextSize(18);
			mView.setTextColor(context.getResources().getColor(R.color.theme_color));
			mView.setText(getItemText(index));
			return mView;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_confirm:
			// An empty list or a missing callback skips the lookup, but the popup is still
			// dismissed.
			if (keyValueList != null && keyValueList.size() > 0 && interf != null) {
				int currIndex = wheelV.getCurrentItem();
				KeyValueBean mKey = keyValueList.get(currIndex);
				if (sortHelper != null) {
					sortHelper.updateHabit2DB(mKey.key, mKeyValue.key);
				}

				// refreshListOrder looks for currKey so that this entry stays selected after the
				// list is reordered.
				currKey = mKey.key;
				interf.onItemChosen(mKey.key, mKey.value);
			}
			dismiss();
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		}
	}

	public int getCurrIndex() {
		return wheelV != null ? wheelV.getCurrentItem() : 0;
	}

	/**
	 * refresh current list order, keeping the previously chosen key selected
	 */
	public void refreshListOrder() {
		if (sortHelper == null) {
			sortHelper = new SortMapByHabit(mContext);
		}

		// Relies on mKeyValue and wheelV, which are only set when the constructor got a non-null
		// bean.
		keyValueMap = sortHelper.sortMap(mKeyValue.map, mKeyValue.key, 1);
		keyValueList.clear();
		// Stays 0 when currKey is null or no longer in the map. If the earlier choice B was at
		// index 0 and the new order is A, B, C, the loop sets it to 1.
		int currIndex = 0;

		if (keyValueMap != null) {
			int i = 0;
			for (Map.Entry<String, String> mEntry : keyValueMap.entrySet()) {
				KeyValueBean mKey = new KeyValueBean();
				mKey.key = mEntry.getKey();
				mKey.value = mEntry.getValue();
				keyValueList.add(mKey);
				if (mKey.key.equals(currKey)) {
					currIndex = i;
				}
				i++;
			}
		}

		// A new adapter makes the wheel read the rebuilt list and its size; the false argument
		// selects the item without animation.
		wheelV.setViewAdapter(new MyAdapter(mContext));
		wheelV.setCurrentItem(currIndex, false);
	}

	public interface OnChooseWheelItemInterf {
		void onItemChosen(String key, String value);
	}

}
