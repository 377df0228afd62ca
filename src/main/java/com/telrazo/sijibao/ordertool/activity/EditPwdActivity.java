/*
 * A password change screen: afterViews reads the stored phone number and sets up the input filters
 * and the show-password toggle, and submit validates both fields and sends them through an
 * UpdatePwdEngine. The engine is created on first use, with a callback that closes the loading
 * dialog and finishes on success, or opens the login page when the session has expired.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.engine.UpdatePwdEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_edit_pwd)
public class EditPwdActivity extends com.telrazo.sijibao.ordertool.base.BaseActivity {

    @ViewById(R.id.ll_bar)
    LinearLayout llBar;
    @ViewById(R.id.et_old_pwd)
    EditText etOldPwd;
    @ViewById(R.id.et_new_pwd)
    EditText etNewPwd;
    @ViewById(R.id.cb_show_pwd)
    CheckBox cbShowPwd;

    private String phoneNum;

    private UpdatePwdEngine mEngine;

    private InputFilter[] mInputFilter;

    public EditPwdActivity() {
        // Built in the constructor, then applied to both fields in afterViews.
        mInputFilter = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // Any character that is not a letter or digit rejects the whole inserted
                        // text, e.g. pasting "ab#1" inserts nothing; Character.isLetterOrDigit
                        // also accepts letters outside ASCII.
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i))) {
                                return "";
                            }
                        }
                        // Null keeps the inserted text unchanged; the length filter then caps the
                        // field at 16 characters.
                        return null;
                    }
                },
                new InputFilter.LengthFilter(16)
        };
    }

    public static Intent build(Context context) {
        return EditPwdActivity_.intent(context).get();
    }

    private UpdatePwdEngine getUpdatePwdEngine() {
        if (mEngine == null) {
            // The engine keeps phoneNum as it is at creation, so it must be built after afterViews
            // has read it; submit does this on its first call.
            mEngine = new UpdatePwdEngine(this, phoneNum);
            mEngine.setCallBack(new ICallBack<StaterRsp>() {
                @Override
                public void onSuccess(StaterRsp rsp) {
                    dismissLoadingDialog();
                    Toast.makeText(EditPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFail() {
                    // Only the dialog is closed here; no message is shown from this callback.
                    dismissLoadingDialog();
                }

                @Override
                public void onSessionOutOfDate() {
                    go2LoginPage();
                }
            });
        }
        return mEngine;
    }

    @AfterViews
    public void afterViews() {
        initStatusBar(llBar);
        // Read from the local ACache under "phone_num"; when nothing is stored it is passed to the
        // engine as is.
        phoneNum = ACache.get(this).getAsString("phone_num");
        // setFilters replaces any filters the layout gave these fields.
        etOldPwd.setFilters(mInputFilter);
        etNewPwd.setFilters(mInputFilter);
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // The listener fires only on a change, so if the box is already unchecked the fields keep
        // the input type from the layout.
        cbShowPwd.setChecked(false);
    }

    @Click(R.id.tv_back)
    public void back() {
        finish();
    }


    @Click(R.id.tv_submit)
    public void submit() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        // Checks run in order and stop at the first failure; only the new password has a minimum
        // length, so "abc12" is refused with five characters.
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() < 6) {
            Toast.makeText(this, "新密码长度至少为6", Toast.LENGTH_SHORT).show();
        } else {
            // The request is sent first and the loading dialog shown right after; the callbacks
            // above close it.
            getUpdatePwdEngine().setParams(oldPwd, newPwd).fetchDataByNetwork();
            showLoadingDialog();
        }
    }
}
