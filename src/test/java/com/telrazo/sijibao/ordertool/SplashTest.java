/*
 * Checks that a cold start with no login step beforehand ends on the SMS login screen. The splash
 * activity is built and its main looper is run forward 1.5 seconds so delayed work can fire. The
 * login activity it started is then built from that same intent to check that its phone and code
 * fields and its three buttons are visible.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telrazo.sijibao.ordertool.activity.LoginActivity_;
import com.telrazo.sijibao.ordertool.activity.SplashActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashWithoutSessionOpensSmsLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles the main looper for 1500 ms of simulated time, so tasks posted with up to that
        // delay run before the started intent is read; a shorter wait could leave
        // getNextStartedActivity returning null.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building the login screen from the captured intent, rather than a fresh one, keeps
        // whatever extras the splash put on it.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, next).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.et_phone_num);
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_code).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_send_code).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login_with_pwd).getVisibility());
    }
}
