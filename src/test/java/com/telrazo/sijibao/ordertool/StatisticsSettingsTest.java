/*
 * Drives the main screen against a local backend with a login already done. One test walks the
 * statistics tab through its company and period filters, opens a route's order list and one order,
 * then moves the backend clock three days to see the page fall back to login. The other checks the
 * settings tab's collector details, the update check, the password form's three outcomes and
 * logging out. setUp starts a fresh backend and logs in before MainActivity_ is built, and
 * tearDown stops the server after each test.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.sijibao.ordertool.acache.ACache;
import com.telrazo.sijibao.ordertool.activity.EditPwdActivity_;
import com.telrazo.sijibao.ordertool.activity.LoginActivity_;
import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity_;
import com.telrazo.sijibao.ordertool.activity.QueryLineActivity_;
import com.telrazo.sijibao.ordertool.fragment.SettingsFrg;
import com.telrazo.sijibao.ordertool.fragment.StatisticsFrg;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsSettingsTest {
    /**
     * A new server for each test, so the clock moved by the statistics test never carries over
     * into the settings test.
     */
    private BackendServer backend;
    private MainActivity_ main;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; login runs before the activity is built so the main
        // screen starts with a session in place.
        backend = new BackendServer(0).start();
        Await.login(backend);
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the view of the first attached fragment of the given type, so the ViewPager must
     * already have created it; each test selects its tab first. It throws AssertionError instead
     * of returning null, so a missing page fails with its type in the message.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type);
    }

    /**
     * The cast is unchecked: id must name a TextView, or a subclass, under root, and an id not
     * found there throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsByCompanyAndPeriodOpenRouteOrders() {
        ((ViewPager) main.findViewById(R.id.vp_tabs)).setCurrentItem(2);
        final View stats = page(StatisticsFrg.class);
        final ViewGroup routes = (ViewGroup) stats.findViewById(R.id.ll_container);
        // The route list fills asynchronously, so the test polls until exactly one row is present
        // before reading the title and summary.
        Await.until(() -> routes.getChildCount() == 1);
        assertEquals("同煤物流有限公司", text(stats, R.id.tv_title));
        // The summary formats the amount with thousands separators and two decimals, for example
        // 10800 as 10,800.00.
        assertEquals("签收1笔，实付10,800.00元", text(stats, R.id.tv_num_and_amount));

        // The company filter: the other company's route of today.
        stats.findViewById(R.id.tv_title).performClick();
        // The title click opens a popup, and the application shadow records it, so the latest
        // popup here is the company list.
        PopupWindow companies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) companies.getContentView().findViewById(R.id.lv);
        // Position 1 picks the second company; the adapter view is built only to pass to
        // performItemClick, with id 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Polling on the new amount confirms that the reload for the second company has finished
        // before its title is checked.
        Await.until(() -> text(stats, R.id.tv_num_and_amount).startsWith("签收1笔，实付10,650.00"));
        assertEquals("晋能运销有限公司", text(stats, R.id.tv_title));

        // The period filter: this month has the yesterday's order too, unless today is the 1st.
        stats.findViewById(R.id.ll_choose_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_this_month).performClick();
        assertEquals("本月", text(stats, R.id.tv_type));
        // The monthly figures differ from today's only when another order falls earlier in the
        // month; on the 1st both periods cover a single day, so the wait also accepts an unchanged
        // summary then.
        Await.until(() -> !text(stats, R.id.tv_num_and_amount).startsWith("签收1笔，实付10,650.00")
                || java.time.LocalDate.now().getDayOfMonth() == 1);

        // The first route row opens QueryLineActivity_, which is built from that intent; its order
        // list is then polled until the backend reply fills it.
        routes.getChildAt(0).performClick();
        Intent lineIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(QueryLineActivity_.class.getName(), lineIntent.getComponent().getClassName());
        QueryLineActivity_ line = Robolectric.buildActivity(QueryLineActivity_.class, lineIntent).setup().get();
        final ListView orders = ((PullToRefreshListView) line.findViewById(R.id.lv)).getRefreshableView();
        Await.until(() -> orders.getCount() > 0);
        // performItemClick is given the child view at position 0, which exists only once the list
        // has laid out its rows after the wait.
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        assertEquals(OrderDetailActivity_.class.getName(), shadowOf(line).getNextStartedActivity().getComponent().getClassName());

        // Reported invalid, the session sends the statistics page to login.
        backend.advanceClock(TimeUnit.DAYS.toMillis(3));
        stats.findViewById(R.id.ll_choose_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_today).performClick();
        Await.until(() -> {
            // peek leaves the intent queued, so repeated polls keep seeing the same login intent
            // instead of consuming it on the first try.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && LoginActivity_.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void settingsShowTheCollectorChangePasswordAndLogOut() {
        ((ViewPager) main.findViewById(R.id.vp_tabs)).setCurrentItem(3);
        // Tab index 3 is settings; page() can find its fragment only after the pager has switched
        // to it.
        View settings = page(SettingsFrg.class);
        assertEquals("张收单", text(settings, R.id.tv_name));
        // The phone shown is the one the login helper signed in with, shared through
        // LoginTest.PHONE.
        assertEquals(LoginTest.PHONE, text(settings, R.id.tv_phone_num));
        assertEquals("1.0", text(settings, R.id.tv_version_name));
        // 检查更新 hands the check to Bugly, which the application started.
        settings.findViewById(R.id.ll_ck_update).performClick();
        // The update check has no on-screen result here, so its only sign is a log line under the
        // CrashReport tag, polled until it appears.
        Await.until(() -> ShadowLog.getLogsForTag("CrashReport").stream()
                .anyMatch(log -> log.msg.contains("Post a normal task: com.tencent.bugly.beta")));

        settings.findViewById(R.id.ll_modify).performClick();
        EditPwdActivity_ edit = Robolectric.buildActivity(EditPwdActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText oldPwd = (EditText) edit.findViewById(R.id.et_old_pwd);
        EditText newPwd = (EditText) edit.findViewById(R.id.et_new_pwd);
        oldPwd.setText("wrong1");
        newPwd.setText("abc");
        edit.findViewById(R.id.tv_submit).performClick();
        // The length rule is checked before any request: three characters give the toast at once,
        // so no wait is needed, unlike the two backend-checked cases below.
        assertEquals("新密码长度至少为6", ShadowToast.getTextOfLatestToast());
        newPwd.setText("abcdef");
        edit.findViewById(R.id.tv_submit).performClick();
        // Six characters pass the local rule, and the backend then rejects the old password.
        Await.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        oldPwd.setText("123456");
        edit.findViewById(R.id.tv_submit).performClick();
        Await.until(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change also closes the edit screen.
        assertTrue(edit.isFinishing());

        settings.findViewById(R.id.btn_exit).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Beyond the screen change, logging out must clear the session stored in ACache under
        // saved_session.
        assertNull(ACache.get(main).getAsString("saved_session"));
    }
}
