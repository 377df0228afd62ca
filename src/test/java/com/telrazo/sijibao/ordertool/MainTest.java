/*
 * Checks the main screen after a real login against a stub backend on a fixed port. Tab clicks and
 * pager moves keep one tab selected, and the unusual-orders badge shows the backend's count. The
 * site URL from the router replaces Rop.BASE_URL and is saved, and an expired session sends the
 * screen to login once. The backend is started and logged into before each test and stopped after
 * it.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // The configured port: the site URL is asked of the fixed router.
        backend = new BackendServer(18080).start();
        Await.login(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tabsBadgeSiteUrlAndSessionExpiry() throws Exception {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = controller.get();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_tabs);
        main.findViewById(R.id.tv_settings).performClick();
        // The settings tab selects page 3; moving the pager to page 1 selects the unusual orders
        // tab and clears settings, so tab selection follows the pager.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_settings).isSelected());
        pager.setCurrentItem(1);
        assertTrue(main.findViewById(R.id.tv_unusual_orders).isSelected());
        assertTrue(!main.findViewById(R.id.tv_settings).isSelected());

        final TextView badge = (TextView) main.findViewById(R.id.tv_unusual_tip);
        // The badge appears once the count reply arrives; 2 is the count the backend serves.
        Await.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        final String site = backend.getRouterUrl().replace("127.0.0.1", "localhost");
        Await.until(() -> site.equals(Rop.BASE_URL));
        assertEquals(site, main.getSharedPreferences("base_file", Context.MODE_PRIVATE).getString("siteurl", null));

        // The first screen is torn down before a second main screen opens.
        controller.pause().stop().destroy();

        // Opened on an expired session, the badge count and the first order page are both told
        // the session is invalid: the main screen goes to login once and forgets the session.
        backend.advanceClock(TimeUnit.DAYS.toMillis(3));
        final MainActivity_ expired = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Await.until(expired::isFinishing);
        // One more second of looper time runs late replies, so a second start of login would show
        // up in the check after this one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent login = shadowOf(expired).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(expired).getNextStartedActivity());
        assertNull(ACache.get(expired).getAsString("saved_session"));
        // Both screens asked for the site URL; its replies land here, not in a later test.
        Await.until(() -> backend.calls("cloadfile.siteurl") == 2);
        // A short real-time sleep lets the second reply's thread post its work, and the idle then
        // runs it.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }
}
