/*
 * Runs the login flows end to end against a stub backend started fresh for each test: SMS code
 * login, password login, password recovery with a new password, the SMS code entry screen and the
 * splash screen's session check. Codes sent by SMS are read back from the backend's log, and
 * Await.until pumps the main looper while replies arrive. Session data in ACache outlives one
 * screen within a test, so a login made on one screen is seen by the splash screens that follow.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrazo.net.Rop;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.activity.FindPwdBackActivity;
import com.telrazo.sijibao.ordertool.activity.FindPwdBackActivity_;
import com.telrazo.sijibao.ordertool.activity.InputSmsCodeActivity;
import com.telrazo.sijibao.ordertool.activity.InputSmsCodeActivity_;
import com.telrazo.sijibao.ordertool.activity.LoginActivity_;
import com.telrazo.sijibao.ordertool.activity.SetNewPwdActivity_;
import com.telrazo.sijibao.ordertool.activity.SplashActivity;
import com.telrazo.sijibao.ordertool.fragment.LoginWithPwdFrg;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String PHONE = "13800138000";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        // Points Rop.BASE_URL at this server's router URL, so every request the test makes reaches
        // it.
        Rop.BASE_URL = backend.getRouterUrl();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String lastSmsCode() {
        // Returns what follows the last space of the last log line; a line ending in " 123456"
        // gives 123456. It is correct only when the SMS send was the backend's last logged event.
        String line = backend.getLog().get(backend.getLog().size() - 1);
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    private static void toastIs(final String text) {
        // Polls rather than checking once, because the toast follows a network reply; an earlier
        // toast with the same text would also satisfy it.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Consumes the next started intent, so a second call sees the one after it; returns null
        // when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps "get code" and waits for the countdown; returns the code the backend logged. */
    private String requestCode(Activity screen, int phoneField, String phone) {
        ((EditText) screen.findViewById(phoneField)).setText(phone);
        final TextView sendCode = (TextView) screen.findViewById(R.id.tv_send_code);
        sendCode.performClick();
        // Advances the looper clock by 600 ms so delayed work after the click runs, then waits for
        // the countdown text, which ends in the seconds suffix and shows the send went through.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Await.until(() -> sendCode.getText().toString().endsWith("秒"));
        assertFalse(sendCode.isEnabled());
        return lastSmsCode();
    }

    @Test
    public void smsLoginSendsCodeRefusesWrongCodeAndOpensMain() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        String code = requestCode(login, R.id.et_phone_num, PHONE);

        EditText etCode = (EditText) login.findViewById(R.id.et_code);
        // A wrong code sure to differ from the real one: 111111 when the real code happens to be
        // 000000.
        etCode.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        toastIs("验证码错误或已过期");
        assertNull(nextScreen(login));

        etCode.setText(code);
        login.findViewById(R.id.tv_login).performClick();
        toastIs("登录成功");
        // Lets delayed work after the toast run before the started intent is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity_.class.getName(), nextScreen(login));
        ACache cache = ACache.get(login);
        assertNotNull(cache.getAsString("saved_session"));
        assertEquals(PHONE, cache.getAsString("phone_num"));
        assertEquals("张收单", cache.getAsString("shoudanren_name"));
    }

    /** Logs in on the password form reached from the SMS form; true when the main screen opens. */
    private boolean passwordLogin(String phone, String pwd, String expectedToast) {
        // Each call builds a fresh login screen, so earlier attempts leave no started intent
        // behind.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.tv_login_with_pwd).performClick();
        // Idling lets the fragment transaction commit, so the password form can be found by its
        // class-name tag.
        ShadowLooper.idleMainLooper();
        View form = login.getSupportFragmentManager().findFragmentByTag(LoginWithPwdFrg.class.getName()).getView();
        ((EditText) form.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(pwd);
        // Cleared so a toast from an earlier attempt cannot satisfy toastIs for this one.
        ShadowToast.reset();
        form.findViewById(R.id.tv_login).performClick();
        toastIs(expectedToast);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return MainActivity_.class.getName().equals(nextScreen(login));
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndWrongPassword() {
        // Empty password, empty phone and a wrong password are each refused with their own toast
        // before the right password opens the main screen.
        assertFalse(passwordLogin(PHONE, "", "请输入密码"));
        assertFalse(passwordLogin("", "123456", "请输入手机号"));
        assertFalse(passwordLogin(PHONE, "wrong", "手机号或密码错误"));
        assertTrue(passwordLogin(PHONE, "123456", "登录成功"));
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatLogsIn() {
        FindPwdBackActivity find = Robolectric.buildActivity(FindPwdBackActivity_.class,
                FindPwdBackActivity.build(RuntimeEnvironment.getApplication())).setup().get();
        String code = requestCode(find, R.id.et_phone_num, PHONE);
        ((EditText) find.findViewById(R.id.et_sms_code)).setText(code);
        // A mistyped number fails; the corrected one is checked as it now reads.
        ((EditText) find.findViewById(R.id.et_phone_num)).setText("13800138001");
        // Counts check calls before the click, so the wait knows the request with the mistyped
        // number reached the backend before the number is corrected.
        final int checks = backend.calls("mobile.sms.check");
        find.findViewById(R.id.tv_ok).performClick();
        Await.until(() -> backend.calls("mobile.sms.check") > checks);
        ((EditText) find.findViewById(R.id.et_phone_num)).setText(PHONE);
        find.findViewById(R.id.tv_ok).performClick();
        // The set-password screen is started for a result; peek waits for it without consuming it,
        // and the get below consumes it.
        Await.until(() -> shadowOf(find).peekNextStartedActivityForResult() != null);
        Intent setPwd = shadowOf(find).getNextStartedActivityForResult().intent;
        assertEquals(SetNewPwdActivity_.class.getName(), setPwd.getComponent().getClassName());

        SetNewPwdActivity_ set = Robolectric.buildActivity(SetNewPwdActivity_.class, setPwd).setup().get();
        EditText newPwd = (EditText) set.findViewById(R.id.et_new_pwd);
        // Five characters falls below the six-to-sixteen rule; the seven-character password is
        // accepted and the screen finishes.
        newPwd.setText("abc12");
        set.findViewById(R.id.tv_complete).performClick();
        toastIs("请输入6-16数字或字母");
        newPwd.setText("abc123x");
        set.findViewById(R.id.tv_complete).performClick();
        toastIs("密码设置成功");
        assertTrue(set.isFinishing());

        // The backend keeps the new password for the rest of the test, so the old one now fails
        // and the new one logs in.
        assertFalse(passwordLogin(PHONE, "123456", "手机号或密码错误"));
        assertTrue(passwordLogin(PHONE, "abc123x", "登录成功"));
    }

    @Test
    public void inputSmsCodeScreenShowsPhoneAndRefusesEmptyCode() {
        Activity screen = Robolectric.buildActivity(InputSmsCodeActivity_.class,
                InputSmsCodeActivity.build(RuntimeEnvironment.getApplication(), PHONE)).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_phone)).getText().toString().contains(PHONE));
        screen.findViewById(R.id.tv_submit).performClick();
        toastIs("请输入验证码");
    }

    @Test
    public void splashChecksSavedSession() {
        // Stores a valid session for the splash screens below.
        assertTrue(passwordLogin(PHONE, "123456", "登录成功"));

        SplashActivity valid = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> {
            // Each poll advances 100 ms of looper time so the splash screen's delayed work can
            // run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(valid).peekNextStartedActivity() != null;
        });
        assertEquals(MainActivity_.class.getName(), nextScreen(valid));

        // Three days on the backend's clock make the stored session stale, so the same check now
        // leads to login.
        backend.advanceClock(TimeUnit.DAYS.toMillis(3));
        SplashActivity expired = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(expired).peekNextStartedActivity() != null;
        });
        assertEquals(LoginActivity_.class.getName(), nextScreen(expired));
    }
}
