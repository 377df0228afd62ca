/*
 * Lets the user set a new password after phone verification, using the phone number and SMS code
 * passed in through the intent. Input filters limit the field to letters and digits and to at most
 * 16 characters, and a checkbox toggles whether the text is masked. complete checks that the input
 * has at least six characters, then sends it through a lazily built engine. A successful response
 * shows a toast and closes the screen.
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
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.engine.SetNewPwdEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_set_new_pwd)
public class SetNewPwdActivity extends com.telrazo.sijibao.ordertool.base.BaseActivity {

    @ViewById(R.id.ll_bar)
    LinearLayout llBar;
    @ViewById(R.id.cb_show_pwd)
    CheckBox cbShowPwd;
    @ViewById(R.id.et_new_pwd)
    EditText etNewPwd;

    private String phone;
    private String smsCode;
    private SetNewPwdEngine mEngine;

    /**
     * The first filter rejects the whole inserted chunk if any character in it is not a letter or
     * digit. For example, pasting "ab-1" inserts nothing. Character.isLetterOrDigit also accepts
     * non-Latin letters. The second filter caps the length at 16.
     */
    private InputFilter[] mInputFilter = {new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                //source 被添加的文字
                //规则：只允许字母和数字通过
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;//返回null表示接收输入的字符
        }
    },new InputFilter.LengthFilter(16)
    };

    public static Intent build(Context context, String phone, String smsCode){
        Intent intent = new SetNewPwdActivity_.IntentBuilder_(context).get();
        intent.putExtra("phone", phone);
        intent.putExtra("smsCode", smsCode);
        return intent;
    }

    /**
     * phone and smsCode are captured when the engine is first built, so this must run after
     * afterViews has read them from the intent.
     */
    private SetNewPwdEngine getSetNewPwdEngine(){
        if (mEngine == null) {
            mEngine = new SetNewPwdEngine(this, phone, smsCode);
            mEngine.setCallBack(new ICallBack<StaterRsp>() {
                @Override
                public void onSuccess(StaterRsp rsp) {
                    dismissLoadingDialog();
                    Toast.makeText(SetNewPwdActivity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFail() {
                    dismissLoadingDialog();

                }

                @Override
                public void onSessionOutOfDate() {

                }
            });
        }
        return mEngine;
    }

    @AfterViews
    public void afterViews(){
        initStatusBar(llBar);
        phone = getIntent().getStringExtra("phone");
        smsCode = getIntent().getStringExtra("smsCode");
        etNewPwd.setFilters(mInputFilter);
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type moves the cursor, so its position is saved and restored
                // afterwards.
                int pos = etNewPwd.getSelectionStart();
                if (isChecked) {
                    etNewPwd .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                } else {
                    etNewPwd .setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etNewPwd.setSelection(pos);
            }
        });
        // Keeps the password masked on entry.
        cbShowPwd.setChecked(false);
    }



    @Click(R.id.ll_back)
    public void back(){
        finish();
    }

    @Click(R.id.tv_complete)
    public void complete() {
        String pwd = etNewPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)){
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(this, "请输入6-16数字或字母", Toast.LENGTH_SHORT).show();
        } else {
            // The request is sent first and the dialog shown after. Either callback, success or
            // failure, dismisses the dialog.
            getSetNewPwdEngine().setPwd(pwd).fetchDataByNetwork();
            showLoadingDialog();
        }
    }

}
