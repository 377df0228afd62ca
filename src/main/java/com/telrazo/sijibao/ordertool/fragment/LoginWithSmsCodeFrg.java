/*
 * Drives an SMS-code login screen. The send-code click checks the phone number, shows a progress
 * overlay and, after a short delay, asks RequestPINEngine for a code. That engine's callback
 * starts a one-second countdown: a Timer posts ticks to a main-thread Handler, which rewrites the
 * send-code label until it re-enables it. The login click, or the Go key on the code field, checks
 * both fields, shows a loading dialog and hands them to LoginEngine; on success its callback opens
 * MainActivity and finishes the activity. remainTime is shared by the timer thread and the
 * handler, and the typed number is passed to and from the password-login fragment.
 */
package com.telrazo.sijibao.ordertool.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.engine.LoginEngine;
import com.telrazo.sijibao.ordertool.engine.RequestPINEngine;
import com.telrazo.sijibao.ordertool.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * @description fragment of login,
 * @fileName LoginWithSmsCodeFrg
 */
@EFragment(R.layout.frg_login)
public class LoginWithSmsCodeFrg extends BaseFragment implements
        TextView.OnEditorActionListener, RequestPINEngine.OnReqPINListener,
        LoginEngine.OnLoginListener{

    @ViewById(R.id.et_phone_num)
    EditText etPhoneNum;
    @ViewById(R.id.et_code)
    EditText etCode;
    @ViewById(R.id.tv_login)
    TextView tvLogin;
    @ViewById(R.id.tv_send_code)
    TextView tvSendCode;
    @ViewById(R.id.ll_bar)
    LinearLayout llBar;
    @ViewById(R.id.rl_progress)
    RelativeLayout rlProgrss;
    /**
     * Length of the resend countdown in seconds; it seeds remainTime and the first label text.
     */
    private static final int WAITING_SECONDS = 60;
    /**
     * Decremented only in mHandler on the main thread but read by the Timer thread; reset to
     * WAITING_SECONDS when it reaches zero so the next countdown starts full.
     */
    private int remainTime = WAITING_SECONDS;

    /**
     * Created on the first use and reused afterwards, so its listener is attached once.
     */
    private RequestPINEngine reqPINengine;
    private LoginEngine loginEngine;

    public static LoginWithSmsCodeFrg build() {
        return new LoginWithSmsCodeFrg_();
    }

    /**
     * Runs once views are injected: the overlay starts hidden, and a number cached under
     * "phone_num" in ACache is prefilled with the cursor at its end.
     */
    @AfterViews
    public void afterViews() {
        initStatusBar(llBar);
        rlProgrss.setVisibility(View.GONE);
        etCode.setOnEditorActionListener(this);
        final String telNum = ACache.get(getSafeActivity()).getAsString("phone_num");
        if(!TextUtils.isEmpty(telNum)) {
            etPhoneNum.setText(telNum);
            etPhoneNum.setSelection(telNum.length());
        }
        // Applied after the prefill, so the 11-character cap governs what is entered from here on.
        etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Click(R.id.tv_login)
    public void login() {
        // The loading dialog shown here stays up until onLogin dismisses it; the engine receives
        // the fields' current values on every attempt.
        if(verifyLogin()) {
            showLoadingDialog();
            if(loginEngine == null) {
                loginEngine = new LoginEngine(getSafeActivity()).setmListener(this);
            }
            loginEngine.setLoginReq(etPhoneNum.getText().toString(), etCode.getText().toString());
            loginEngine.fetchDataByNetwork();
        }
    }

    /**
     * Checks the phone field before the code field, so at most one toast appears; only emptiness
     * is checked here, not the number's format.
     */
    private boolean verifyLogin() {
        boolean isOK = false;
        if (TextUtils.isEmpty(etPhoneNum.getText())) {
            Toast.makeText(getSafeActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etCode.getText())) {
            Toast.makeText(getSafeActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            isOK = true;
        }
        return isOK;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            hideSoftKeyboard();
        }
    }

    /**
     * The phone field's window token identifies the fragment's window, so the keyboard is hidden
     * whichever field has focus.
     */
    private void hideSoftKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSafeActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPhoneNum.getWindowToken(), 0);
    }

    /**
     * Registered only on etCode, so Go on the code field submits the login; returning true marks
     * every action as handled.
     */
    @Override
    public boolean onEditorAction(final TextView v, final int actionId,
                                  final KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                login();
                break;
            default:
                break;
        }
        return true;
    }

    @Click(R.id.tv_send_code)
    public void senCode(final View v) {
        final String telNum = etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(telNum)) {
            Toast.makeText(getSafeActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isChinaPhoneLegal(telNum)) {
            Toast.makeText(getSafeActivity(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            // The send button is hidden and disabled while the overlay shows, so it cannot be
            // tapped again until onReqPIN restores it.
            rlProgrss.setVisibility(View.VISIBLE);
            v.setVisibility(View.GONE);
            v.setEnabled(false);
            // The request goes out 600 ms later and reads the phone field again at that moment.
            rlProgrss.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(reqPINengine == null) {
                        reqPINengine = new RequestPINEngine(getSafeActivity()).setmListener(LoginWithSmsCodeFrg.this);
                    }
                    reqPINengine.setPhoneNum(etPhoneNum.getText().toString());
                    reqPINengine.fetchDataByNetwork();
                }
            }, 600);
        }
    }

    @Override
    public void onLogin(final boolean isSuccessful) {
        if(isSuccessful) {
            // On success, waits 200 ms, then starts MainActivity and finishes the host activity so
            // Back does not return to login; on failure only the dialog is dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(MainActivity.intentBuild(getSafeActivity()));
                    dismissLoadingDialog();
                    getSafeActivity().finish();
                }
            }, 200);
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onReqPIN(final boolean isSuccessful) {
        rlProgrss.setVisibility(View.GONE);
        if(isSuccessful) {
            // The label becomes visible with "60秒" but stays disabled until the handler's final
            // tick re-enables it.
            tvSendCode.setText(WAITING_SECONDS + "秒");
            tvSendCode.setVisibility(View.VISIBLE);
            final Timer mTimer = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // When the timer thread sees zero it cancels itself but still posts this last
                    // message, which the handler uses to restore the label.
                    if(0 == remainTime)
                        mTimer.cancel();
                    mHandler.obtainMessage(0).sendToTarget();
                }
            };
            // First tick at 0 ms, then one per second; with remainTime at 60 the handler shows 60,
            // 59, … 1 and resets on the following tick.
            mTimer.schedule(task,0,1000);
        } else {
            // A failed request just brings the button back and enables it for another try.
            tvSendCode.setVisibility(View.VISIBLE);
            tvSendCode.setEnabled(true);
        }
    }

    @Click(R.id.rl_progress)
    public void onProgress(){
        //消费掉事件，防止点击穿透
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage runs there
     * and can update views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each message either shows the remaining seconds and decrements, or at zero
                    // resets the counter and re-enables the button.
                    if (0 == remainTime) {
                        remainTime = WAITING_SECONDS;
                        tvSendCode.setText("获取验证码");
                        tvSendCode.setEnabled(true);
                    }else {
                        tvSendCode.setText(remainTime + "秒");
                        remainTime--;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides this fragment rather than removing it, so its fields survive; an existing password
     * fragment is found by its class-name tag and given the typed number, otherwise a new one is
     * added to fl_root.
     */
    @Click(R.id.tv_login_with_pwd)
    public void loginWithPwd(){
        final FragmentManager mgr = getActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = mgr.beginTransaction().hide(this);
        LoginWithPwdFrg anotherFrg = (LoginWithPwdFrg) mgr.findFragmentByTag(LoginWithPwdFrg.class.getName());
        if(anotherFrg == null){
            anotherFrg = LoginWithPwdFrg.newInstance(etPhoneNum.getText().toString());
            transaction.add(R.id.fl_root, anotherFrg, LoginWithPwdFrg.class.getName());
        }else{
            anotherFrg.completePhoneNum(etPhoneNum.getText().toString());
            transaction.show(anotherFrg);
        }
        transaction.commit();
    }

    /**
     * Ignores empty or unchanged numbers; a different number clears any entered code, then is set
     * with the cursor at its end and focus on the field.
     */
    public void completePhoneNum(final String phoneNumNew) {
        if(!TextUtils.isEmpty(phoneNumNew)){
            final String oldPhoneNum = etPhoneNum.getText().toString();
            if(!phoneNumNew.equals(oldPhoneNum)){
                etCode.setText("");
                etPhoneNum.setText(phoneNumNew);
                etPhoneNum.setSelection(phoneNumNew.length());
                etPhoneNum.requestFocus();
            }
        }
    }


}
