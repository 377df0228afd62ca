/*
 * A dialog with a title, a message and two buttons, whose texts, click listeners and cancel
 * behaviour sit in fields and are applied to the layout in onCreate. Each button calls its
 * listener, if any, then dismisses the dialog. The width is set at creation from the screen width.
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
 * 有确定和取消两个按钮的提示框
 */
public class TwoBtnDialog extends Dialog {

	/**
	 * All fields are read once in onCreate, so the setters must be called before the first show().
	 */
	private String title = "";
	/**
	 * Default texts used when the matching setter is not called.
	 */
	private String content = "内容";
	private String positiveContent = "确定";
	private String negativeContent = "取消";
	/**
	 * Both default to true; the three-argument constructor can turn off back-key and outside-touch
	 * cancelling.
	 */
	private boolean isCancleable = true;
	private boolean isCancleOutside = true;

	private OnBtnClickLisenner positiveListener;
	private OnBtnClickLisenner negativeListener;

	public TwoBtnDialog(Context context) {
		super(context, R.style.ListDialog);
	}

	public TwoBtnDialog(Context context, boolean isCancle, boolean isCancleOutside) {
		this(context);
		isCancleable = isCancle;
		this.isCancleOutside = isCancleOutside;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_two_btn);

		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 335 dp wide, or 10 px short of each screen edge on a narrower screen.
		int width = DimenTool.getWidthPx(getContext());
		int edgeNumber = DimenTool.dip2px(getContext(), 335);
		// If dip2px gives 670 px, a 720-px-wide screen keeps 670, while a 640-px one gets 620.
		if (width <= edgeNumber) {
			edgeNumber = width - 20;
		}
		params.width = edgeNumber;
		window.setAttributes(params);

		setCancelable(isCancleable);
		setCanceledOnTouchOutside(isCancleOutside);
		TextView titleView = (TextView) findViewById(R.id.title);
		TextView contentView = (TextView) findViewById(R.id.content);
		TextView positiveText = (TextView) findViewById(R.id.sureBtn);
		TextView negativeText = (TextView) findViewById(R.id.cancelBtn);

		// TextUtils.isEmpty treats null and "" alike, so setTitle(null) also hides the title and
		// sets the message to 17 dp.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
			contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		}
		contentView.setText(content);

		positiveText.setText(positiveContent);
		positiveText.setOnClickListener(clickThenDismiss(positiveListener));
		negativeText.setText(negativeContent);
		negativeText.setOnClickListener(clickThenDismiss(negativeListener));
	}

	/** The listener runs before dismiss(); with none the button only closes the dialog. */
	private View.OnClickListener clickThenDismiss(final OnBtnClickLisenner listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnBtnClick(TwoBtnDialog.this);
				}
				dismiss();
			}
		};
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence): a String argument lands here and only sets the
	 * field, while a CharSequence or resource id goes to Dialog's own window title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String content) {
		this.content = content;
	}

	public void setPositiveBtn(String positive, OnBtnClickLisenner listener) {
		this.positiveContent = positive;
		this.positiveListener = listener;
	}

	public void setNegativeBtn(String negative, OnBtnClickLisenner listener) {
		this.negativeContent = negative;
		this.negativeListener = listener;
	}

	public interface OnBtnClickLisenner {
		void OnBtnClick(DialogInterface dialog);
	}
}
