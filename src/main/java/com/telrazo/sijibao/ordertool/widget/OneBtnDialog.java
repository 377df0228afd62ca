/*
 * Single-button dialog that keeps its title, message, button label, listener and cancel flags in
 * fields and applies them in onCreate. Because onCreate runs once, when the dialog is first
 * created, the setters must be called before the first show; later calls change the fields but not
 * the views. Pressing the button calls the listener if one is set and then always dismisses the
 * dialog.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.utl.DimenTool;

/**
 * 只有一个按钮的提示框
 */
public class OneBtnDialog extends Dialog {

	private String title = "";
	private String content = "内容";
	private String positiveContent = "确定";
	private boolean isCancleable = true;
	private boolean isCancleOutside = true;

	/**
	 * When this is null, the button only dismisses the dialog.
	 */
	OnOneBtnClickLisenner listener;
	TextView titleView, contentView, positiveText;

	public OneBtnDialog(Context context, int theme) {
		super(context, theme);
	}

	protected OneBtnDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Goes through the one-argument constructor, so this dialog also uses the ListDialog style.
	 */
	public OneBtnDialog(Context context, boolean isCancle, boolean isCancleOutside) {
		this(context);
		isCancleable = isCancle;
		this.isCancleOutside = isCancleOutside;
	}

	@Deprecated
	public OneBtnDialog(Context context) {
		super(context, R.style.ListDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_one_btn);

		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		int width = DimenTool.getWidthPx(getContext());
		int edgeNumger = DimenTool.dip2px(getContext(), 335);
		// 最小距离是10px
		if (width <= edgeNumger) {
			// For example, if 335 dp converts to more pixels than a screen 720 px wide, the dialog
			// gets 700 px, which leaves 10 px on each side.
			edgeNumger = width - 20;
		}

		params.width = edgeNumger;
		window.setAttributes(params);

		setCancelable(isCancleable);
		setCanceledOnTouchOutside(isCancleOutside);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		positiveText = (TextView) findViewById(R.id.sureBtn);

		// When the default empty title is never replaced, the title view is hidden and the message
		// is enlarged to 17 dp.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
			contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		}
		contentView.setText(content);

		positiveText.setText(positiveContent);
		positiveText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnBtnClick(OneBtnDialog.this);
				}
				dismiss();
			}
		});
	}

	/**
	 * 标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 内容
	 * 
	 * @param content
	 */
	public void setMessage(String content) {
		this.content = content;
	}

	/**
	 * 确定按钮
	 * 
	 * @param positive
	 * @param listener
	 */
	public void setPositiveBtn(String positive, OnOneBtnClickLisenner listener) {
		this.positiveContent = positive;
		this.listener = listener;
	}

	public interface OnOneBtnClickLisenner {
		void OnBtnClick(DialogInterface dialog);
	}

}
