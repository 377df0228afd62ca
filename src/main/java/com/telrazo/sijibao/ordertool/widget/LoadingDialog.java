/*
 * Waiting dialog that uses the MyLoadingDialog style by default and can show an optional message
 * line.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.R;

/**
 * 加载等待提示框
 */
public class LoadingDialog extends Dialog {
	private String contentTxt;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context) {
		this(context, R.style.MyLoadingDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loading_dialog);
		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		// The text is read only when the dialog is first created, so setContentTxt must be called
		// before the first show. A null or empty text hides the message view.
		if (TextUtils.isEmpty(contentTxt)) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(contentTxt);
		}
	}

	public void setContentTxt(String content) {
		contentTxt = content;
	}
}
