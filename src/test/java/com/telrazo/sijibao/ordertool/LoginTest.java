package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telrazo.net.Rop;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.activity.LoginActivity_;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String PHONE = "13800138000";
    private BackendServer backend;
    private LoginActivity_ login;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        Rop.BASE_URL = backend.getRouterUrl();
        login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String lastSmsCode() {
        String line = backend.getLog().get(backend.getLog().size() - 1);
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    private void toastIs(final String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsLoginSendsCodeRefusesWrongCodeAndOpensMain() {
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(PHONE);
        final TextView sendCode = (TextView) login.findViewById(R.id.tv_send_code);
        sendCode.performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Await.until(() -> sendCode.getText().toString().endsWith("秒"));
        assertTrue(!sendCode.isEnabled());
        String code = lastSmsCode();

        EditText etCode = (EditText) login.findViewById(R.id.et_code);
        etCode.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        toastIs("验证码错误或已过期");
        assertNull(shadowOf(login).getNextStartedActivity());

        etCode.setText(code);
        login.findViewById(R.id.tv_login).performClick();
        toastIs("登录成功");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        ACache cache = ACache.get(login);
        assertNotNull(cache.getAsString("saved_session"));
        assertEquals(PHONE, cache.getAsString("phone_num"));
        assertEquals("张收单", cache.getAsString("shoudanren_name"));
    }
}
