/*
 * Password login screen. The login action checks that the phone number and password are not empty,
 * then runs a LoginByPwdEngine that is created lazily and whose callback opens MainActivity and
 * finishes the host on success. Switching to SMS login hides this fragment rather than removing
 * it, shows or adds LoginWithSmsCodeFrg under its class-name tag, and copies the typed phone
 * number across. completePhoneNum fills in a new phone number and clears the password.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.activity.FindPwdBackActivity;
import com.telrazo.sijibao.ordertool.bean.rsp.SessionRsp;
import com.telrazo.sijibao.ordertool.engine.LoginByPwdEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 用密码登录
 */
@EFragment(R.layout.frg_login_with_pwd)
public class LoginWithPwdFrg extends BaseFragment {

    @ViewById(R.id.et_phone_num)
    EditText etPhoneNum;
    @ViewById(R.id.et_pwd)
    EditText etPwd;
    @ViewById(R.id.tv_login)
    TextView tvLogin;
    @ViewById(R.id.ll_bar)
    LinearLayout llBar;

    /**
     * Created on first use by getLoginEngine and then reused, so the callback is installed only
     * once.
     */
    private LoginByPwdEngine mEngine;

    private LoginByPwdEngine getLoginEngine() {
        if (mEngine == null) {
            mEngine = new LoginByPwdEngine(getActivity());
            mEngine.setCallBack(new ICallBack<SessionRsp>() {
                @Override
                public void onSuccess(SessionRsp rsp) {
                    // The loading dialog shown by login is dismissed before leaving or on failure.
                    dismissLoadingDialog();
                    // Opens the main screen and finishes the host, so back navigation cannot
                    // return to login.
                    startActivity(MainActivity.intentBuild(getSafeActivity()));
                    getSafeActivity().finish();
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

    public static LoginWithPwdFrg newInstance(String phoneNumNew){
        LoginWithPwdFrg frg = new LoginWithPwdFrg_();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumNew", phoneNumNew);
        frg.setArguments(bundle);
        return frg;
    }

    @AfterViews
    public void afterViews() {
        initStatusBar(llBar);
        // Limits the phone field to 11 characters.
        etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Prefills the phone number from the arguments; a null or empty value leaves the field
        // unchanged.
        completePhoneNum(getArguments().getString("phoneNumNew"));
    }

    @Click(R.id.tv_login)
    public void login() {
        String phone = etPhoneNum.getText().toString();
        String pwd = etPwd.getText().toString();
        // The phone number is checked first, so with both fields empty only the phone prompt
        // appears.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // The request is started and then the loading dialog is shown; the engine callback
            // dismisses it.
            getLoginEngine().setParams(phone, pwd).fetchDataByNetwork();
            showLoadingDialog();
        }
    }

    @Click(R.id.tv_login_with_sms_code)
    public void loginWithSmsCode() {
        FragmentManager mgr = getActivity().getSupportFragmentManager();
        // Hides this fragment instead of replacing it, so its fields keep their contents when it
        // is shown again.
        FragmentTransaction transaction = mgr.beginTransaction()
                .hide(this);
        // Reuses an existing SMS fragment found by tag, so repeated switching never adds a second
        // copy.
        LoginWithSmsCodeFrg anotherFrg = (LoginWithSmsCodeFrg) mgr.findFragmentByTag(LoginWithSmsCodeFrg.class.getName());
        if (anotherFrg == null) {
            anotherFrg = LoginWithSmsCodeFrg.build();
            transaction.add(R.id.fl_root, anotherFrg, LoginWithSmsCodeFrg.class.getName());
        } else {
            transaction.show(anotherFrg);
        }
        anotherFrg.completePhoneNum(etPhoneNum.getText().toString());
        transaction.commit();
    }

    @Click(R.id.tv_forget_pwd)
    public void forgetPwd() {
        startActivity(FindPwdBackActivity.build(getActivity()));
    }

    /**
     * 补全手机号码
     * @param phoneNumNew 新的手机号
     */
    public void completePhoneNum(String phoneNumNew){
        // Empty input is ignored. An equal number changes nothing; a different number clears the
        // password, sets the number, moves the cursor to its end and focuses the field.
        if(!TextUtils.isEmpty(phoneNumNew)) {
            String oldPhoneNum = etPhoneNum.getText().toString();
            if (!phoneNumNew.equals(oldPhoneNum)) {
                etPwd.setText("");
                etPhoneNum.setText(phoneNumNew);
                etPhoneNum.setSelection(phoneNumNew.length());
                etPhoneNum.requestFocus();
            }
        }
    }

}
