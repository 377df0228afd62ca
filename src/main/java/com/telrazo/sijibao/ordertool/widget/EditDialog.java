/*
 * Text-input dialog whose title, fixed prefix message, hint, input type, transformation, length
 * limit, extra TextWatcher and button labels and listeners are stored by setters and applied in
 * onCreate. Setters therefore need to run before the dialog is first shown. setMessage2 and
 * moveCursor2Right work on the EditText directly and need onCreate to have run. show opens the
 * soft keyboard 100ms after display, and getText returns the trimmed input joined after any
 * prefix.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.utl.DimenTool;
import com.telrazo.sijibao.utl.ToastUtl;

public class EditDialog extends Dialog {

    TextView positiveText;
    TextView negativeText;
    EditText contentEdit;

    int inputType;
    TransformationMethod method;

    String hint;
    int limit;
    TextView tvBeforeTxt;

    TextView tvLimitHint;
    private String limitHint;

    /**
     * This default title is shown when setTitle is not called before creation.
     */
    private String title = "标题";
    private TextWatcher textWatcher;
    private String content = "";
    /**
     * isLimit is turned on only by setLimit; while it is false, no length watcher is attached.
     */
    boolean isLimit;
    TextView titleView;
    private String positiveContent = "确定";
    private String negativeContent = "取消";
    /**
     * listener1 serves the positive button and listener2 the negative button; either may be null.
     */
    OnBtnClickLisenner listener1;
    OnBtnClickLisenner listener2;
    /**
     * When true, the positive button does not dismiss, and closing is left to listener1.
     */
    boolean isJudgeData = false;

    public interface OnBtnClickLisenner {

        public void OnBtnClick(DialogInterface dialog);

    }

    public EditDialog(Context context) {
        this(context, R.style.ListDialog);
    }

    public EditDialog(Context context, int themeResId) {
        super(context, themeResId);
        method=null;
    }

    protected EditDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
        public void setLimitHint(String limitHint) {
            this.limitHint=limitHint;
        }
        public void setTextWatcher(TextWatcher textWatcher) {
            this.textWatcher=textWatcher;
        }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = DimenTool.getWidthPx(getContext());
        int maxWidth = DimenTool.dip2px(getContext(), 335);
        // Width is 335dp at most, and on narrower screens it is the screen width minus 20px. For
        // example, with 335dp = 1005px and a 1080px screen the width is 1005; with a 600px screen
        // and a 670px limit it is 580.
        params.width = screenWidth > maxWidth ? maxWidth : screenWidth - 20;
        window.setAttributes(params);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.editET);
        tvBeforeTxt = (TextView) findViewById(R.id.tv_before_txt);
        tvLimitHint = (TextView) findViewById(R.id.tv_limit_tip);
        // The limit hint row appears only when a non-empty hint was set.
        if (!TextUtils.isEmpty(limitHint)) {
            tvLimitHint.setText(limitHint);
            tvLimitHint.setVisibility(View.VISIBLE);
        }else{
            tvLimitHint.setVisibility(View.GONE);
        }
        // A non-empty setMessage text is shown as fixed text before the input; getText adds it
        // back in front of the result.
        if (TextUtils.isEmpty(content)) {
            tvBeforeTxt.setVisibility(View.GONE);
        } else {
            tvBeforeTxt.setVisibility(View.VISIBLE);
            tvBeforeTxt.setText(content);
        }
        positiveText = (TextView) findViewById(R.id.sureBtn);
        negativeText = (TextView) findViewById(R.id.cancelBtn);
        titleView.setText(title);
        // 0 means no type was set, so the layout's own input type is kept.
        if (inputType != 0) {
            contentEdit.setInputType(inputType);
        }
        if (hint != null) {
            contentEdit.setHint(hint);
        }
        if(method!=null){
            contentEdit.setTransformationMethod(method);
        }
        //限制输入字数
        if (isLimit) {
            // The watcher is attached in onCreate, so setLimit must be called before the dialog is
            // created.
            contentEdit.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // This local shadows the field content. The check uses the trimmed text, so
                    // truncation also drops leading and trailing spaces.
                    String content = contentEdit.getText().toString().trim();
                    if (content.length() > limit ) {
                        ToastUtl
                                .showToast("您输入的字数已达到上限", getContext(),
                                        Toast.LENGTH_SHORT);
                        // setText fires onTextChanged again, but the text now has exactly limit
                        // characters, so it does not loop; the caret is then placed at the end.
                        contentEdit.setText(content
                                .substring(0, limit));
                        contentEdit.setSelection(limit);

                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // The caller's watcher is added after the limit watcher, so for each change it is notified
        // second.
        if (textWatcher != null) {
            contentEdit.addTextChangedListener(textWatcher);
        }
        positiveText.setText(positiveContent);
        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before listener1 runs, unless setJudgeData(true) was
                // called; the listener is told in either case.
                if (!isJudgeData)
                {
                    dismiss();
                }

                if (listener1 != null) {
                    listener1.OnBtnClick(EditDialog.this);
                }
            }
        });
        negativeText.setText(negativeContent);
        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The negative button dismisses first, then notifies listener2.
                dismiss();
                if (listener2 != null) {
                    listener2.OnBtnClick(EditDialog.this);
                }
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // The Handler binds to the calling thread's looper, so show needs a looper thread such as
        // the main thread. toggleSoftInput flips the keyboard state, so a keyboard that is already
        // open would be hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    public void setEditInputType(int type) {
        inputType = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        content = message;
    }
    public void setMessage2(String message) {
        // contentEdit is assigned in onCreate; before that this call has no view to write to.
        contentEdit.setText(message);
    }
    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setJudgeData(boolean check)
    {
        isJudgeData = check;
    }

    public final String getText() {
        if (!TextUtils.isEmpty(content)) {
            // Example: prefix "No." and input " 12 " give "No.\n12".
            return tvBeforeTxt.getText() + "\n"
                    + contentEdit.getText().toString().trim();
        } else {

            return contentEdit.getText().toString().trim();
        }
    }

    public void setPositiveBtn(String content, OnBtnClickLisenner listener) {
        positiveContent = content;
        this.listener1 = listener;
    }

    public void setNegativeBtn(String content, OnBtnClickLisenner listener) {
        negativeContent = content;
        this.listener2 = listener;
    }

    public void setLimit(int limit) {
        // Takes effect only if called before creation, because onCreate decides whether to attach
        // the limit watcher.
        isLimit = true;
        this.limit = limit;
    }
    public void setEtTransformationMethod(TransformationMethod method){
        this.method = method;
    }
    public void moveCursor2Right(){
        // Puts the caret after the last character; this needs onCreate to have run.
        contentEdit.setSelection(contentEdit.getText().length());
    }
}
