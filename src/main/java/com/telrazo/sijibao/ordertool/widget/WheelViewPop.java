/*
 * Shows a bottom-anchored popup holding a scrolling wheel of coal types, one row per entry of the
 * list given to the constructor, each labelled by that entry's quality text. The inner adapter
 * reads the same list the popup holds, so each wheel row and the entry handed back on confirm come
 * from one shared list by the same index. Pressing confirm passes the entry at the wheel's current
 * position to the callback, if both exist and the list is non-empty, and then closes the popup;
 * cancel only closes it.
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
import com.telrazo.sijibao.ordertool.bean.CoalType;
import com.telrazo.sijibao.utl.DimenTool;

import java.util.ArrayList;

/**
 * 煤种选择泡泡。
 */
public class WheelViewPop extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	/**
	 * Created before the layout is inflated so it can be attached to the wheel as soon as the
	 * wheel is found.
	 */
	private MyAdapter mAdapter;
	private ArrayList<CoalType> mCoalTypeList;
	private TextView tvTitle;
	private TextView tvConfirm;
	private TextView tvCancel;
	private WheelView wheelV;
	private OnChooseWheelItemInterf interf;

	/**
	 * 展示可选煤种的泡泡窗口。
	 */
	public WheelViewPop(Context context, ArrayList<CoalType> coalTypeList,
			OnChooseWheelItemInterf interf) {
		super();
		mCoalTypeList = coalTypeList;
		mContext = context;
		this.interf = interf;
		mAdapter = new MyAdapter(mContext);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pop_chosable_wheel, null);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		wheelV = (WheelView) view.findViewById(R.id.wheel);
		wheelV.setViewAdapter(mAdapter);
		// Five rows show at once, and the wheel starts on the first entry, so confirming without
		// scrolling returns index 0.
		wheelV.setVisibleItems(5);
		wheelV.setDrawShadows(false);
		wheelV.setWheelBackground(R.drawable.white_rect);
		wheelV.setWheelForeground(R.drawable.wheel_selector);
		wheelV.setCurrentItem(0);
		
		tvConfirm.setOnClickListener(WheelViewPop.this);
		tvCancel.setOnClickListener(WheelViewPop.this);

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// Height is a third of the screen height in pixels, e.g. 600 on an 1800-pixel-tall
		// display, while the width spans the parent.
		this.setHeight(context.getResources().getDisplayMetrics().heightPixels / 3);
		// 设置透明背景
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.pop_translate_top_buttom);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_confirm:
			// The size check keeps get() from running on an empty list, where index 0 would be out
			// of range.
			if (mCoalTypeList != null && mCoalTypeList.size() > 0) {
				if (interf != null) {
					interf.onItemChosen(mCoalTypeList.get(
							wheelV.getCurrentItem()));
				}
			}
			dismiss();
		default:
			break;
		}
	}

	/**
	 * Adapter over mCoalTypeList; its count is 0 when the list is null, so the wheel shows no rows
	 * rather than failing.
	 */
	final class MyAdapter extends AbstractWheelTextAdapter {

		protected MyAdapter(Context context) {
			super(context);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mCoalTypeList.get(index).quality;
		}

		@Override
		public int getItemsCount() {
			return mCoalTypeList == null ? 0 : mCoalTypeList.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// Each row view is stored as its own tag, so a recycled convertView is cast back to
			// the same TextView; padding, size, colour and text are reapplied on every call, so a
			// reused row never keeps another entry's text.
			TextView textView;
			if (convertView == null) {
				textView = new TextView(context);
				textView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			textView.setPadding(0, DimenTool.dip2px(context, 8), 0, DimenTool.dip2px(context, 8));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(18);
			textView.setTextColor(context.getResources().getColor(
					R.color.theme_color));
			textView.setText(getItemText(index));
			return textView;
		}
	}

	/**
	 * Callback that receives the entry chosen on confirm.
	 */
	public static interface OnChooseWheelItemInterf {
		public void onItemChosen(CoalType chosen);
	}

	/**
	 * 获取当前项的下标
	 */
	public int getCurrIndex(){
		// Returns 0 when the wheel is missing, the same index a freshly built popup starts on.
		if (wheelV !=null){
			return wheelV.getCurrentItem();
		}else {
			return 0;
		}
	}

}
