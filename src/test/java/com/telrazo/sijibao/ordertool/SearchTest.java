/*
 * Tests order search against a backend stub that is started and logged into for each test. A blank
 * keyword is refused with a toast. A keyword matching many orders fills a sticky-header list
 * grouped by day, ten per page, across pull-ups that include one failed load. A phone number
 * narrows the results, and a keyword with no match shows the empty view. The very tall screen lets
 * all 30 rows be laid out.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity_;
import com.telrazo.sijibao.ordertool.activity.SearchOrderActivity_;
import com.telrazo.sijibao.ordertool.widget.PullToRefreshStickListView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class SearchTest {
    private BackendServer backend;
    private SearchOrderActivity_ search;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        Await.login(backend);
        search = Robolectric.buildActivity(SearchOrderActivity_.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void searchFor(String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
    }

    private static void pullUp(View lv) {
        // A pull-up gesture: down at y 3000 and up at 2600, a 400-pixel move upward spread over
        // 100 ms.
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 3000, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 2600, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 2600, 0));
    }

    @Test
    public void findsOrdersByKeywordInDayGroupsAndPages() {
        searchFor("");
        assertEquals("请输入车牌号、手机号或姓名", ShadowToast.getTextOfLatestToast());

        final PullToRefreshStickListView lv = (PullToRefreshStickListView) search.findViewById(R.id.lv_orders);
        final StickyListHeadersListView list = lv.getRefreshableView();
        searchFor("师傅");
        // The first page holds ten orders. The first group's sticky header shows today's month and
        // day, then a count in brackets.
        Await.until(() -> list.getCount() == 10);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        TextView header = (TextView) ((View) list.getAdapter().getHeaderView(0, null, list)).findViewById(R.id.tv_time_and_count);
        assertTrue(header.getText().toString().contains("月" + today + "日("));

        // A pull-up that reaches no server loads nothing; the next one asks for the same page.
        com.telrazo.net.Rop.BASE_URL = "http://127.0.0.1:9/router";
        // With the router URL pointed at a local port with no server, the load fails and no rows
        // are added.
        pullUp(lv);
        Await.until(() -> !lv.isRefreshing());
        // After the stub's URL is restored, the next pull-up must bring the page that failed, so
        // the count reaches 20 and not 30.
        com.telrazo.net.Rop.BASE_URL = backend.getRouterUrl();
        pullUp(lv);
        Await.until(() -> list.getCount() == 20);
        // All 30 of them, none skipped.
        pullUp(lv);
        Await.until(() -> list.getCount() == 30);

        // The click goes to the wrapped ListView, which handles item clicks. The first row opens
        // the order's detail screen.
        list.getWrappedList().performItemClick(list.getWrappedList().getChildAt(0), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(OrderDetailActivity_.class.getName(), detail.getComponent().getClassName());

        searchFor("13700000003");
        // A phone number search returns some orders, but fewer than one page.
        Await.until(() -> list.getCount() > 0 && list.getCount() < 10);

        searchFor("查无此人");
        final View empty = search.findViewById(R.id.ll_empty_result);
        // The empty-result view shows once the search with no match comes back.
        Await.until(() -> empty.getVisibility() == View.VISIBLE);
    }
}
