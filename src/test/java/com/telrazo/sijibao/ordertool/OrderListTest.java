/*
 * Drives the main screen's order list pages against a local backend stub that is started and
 * logged into before each test, with the activity built only after login. Helpers find an order
 * page by its query type argument, fake finger drags and taps from hand-built MotionEvents, count
 * order rows without list headers, and search a view tree for a given class. The first test covers
 * the waiting page: paging, a failed load, pull-down refresh, the dial button and opening an
 * order. The second test picks a day in the signed page's date picker and expects the list to
 * narrow to that day. The very tall screen qualifier lets many rows be laid out at once.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DayPickerView;
import com.fourmob.datetimepicker.date.SimpleMonthAdapter;
import com.fourmob.datetimepicker.date.SimpleMonthView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity_;
import com.telrazo.sijibao.ordertool.fragment.OrderListFrg;
import com.telrazo.sijibao.ordertool.fragment.OrderSegmentFrg;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class OrderListTest {
    private BackendServer backend;
    private MainActivity_ main;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        Await.login(backend);
        // The activity is built after Await.login, so its pages load with the login already in
        // place.
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The order page of the given query type (1 待签收, 2 已签收, 3 在途). */
    private OrderSegmentFrg page(int type) {
        // Pages are child fragments of the list host, so the search goes two levels deep: first
        // the top-level OrderListFrg, then its children, matched on the query_order_type argument.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFrg) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (p instanceof OrderSegmentFrg && p.getArguments().getInt("query_order_type") == type) {
                        return (OrderSegmentFrg) p;
                    }
                }
            }
        }
        // Fails the test instead of returning null when no attached page has that type.
        throw new AssertionError("no page " + type);
    }

    /** A finger drag over the list: positive dy pulls down, negative pulls up. */
    private static void drag(View view, float dy) {
        // All three events share one down time and are spaced 50 ms apart, so the view sees them
        // as one gesture.
        long t = SystemClock.uptimeMillis();
        // Start near the top for a pull-down and near the bottom for a pull-up, keeping the move
        // inside the 4000dp-tall view. For example, dy 300 moves from 100 to 400, and dy -300
        // moves from 3000 to 2700.
        float y = dy > 0 ? 100 : 3000;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    private static int rows(PullToRefreshListView lv) {
        ListView list = lv.getRefreshableView();
        // getCount includes the list's header views, so subtracting them leaves only the order
        // rows.
        return list.getCount() - list.getHeaderViewsCount();
    }

    /** Taps the day's cell in the picker's month list, scrolling back a month when it is not shown. */
    private static void tapDay(View root, Calendar day) throws Exception {
        // CalendarDay keeps year, month and day in fields that are not public. Reflection reads
        // them so each probed cell can be compared with the wanted Calendar values.
        ListView months = find(root, DayPickerView.class);
        Field[] ymd = new Field[3];
        String[] names = {"year", "month", "day"};
        for (int i = 0; i < 3; i++) {
            ymd[i] = SimpleMonthAdapter.CalendarDay.class.getDeclaredField(names[i]);
            ymd[i].setAccessible(true);
        }
        int[] want = {day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)};
        // Two passes: first the months already shown, then one more after scrolling back by one
        // month view. That reaches a day a few days back that falls in the previous month.
        for (int scroll = 0; scroll < 2; scroll++) {
            for (int c = 0; c < months.getChildCount(); c++) {
                SimpleMonthView month = (SimpleMonthView) months.getChildAt(c);
                // Probes every fourth pixel and asks the month view which day lies under the
                // point. The first match gets a down and an up event at that spot, which is a tap.
                for (int y = 0; y < month.getHeight(); y += 4) {
                    for (int x = 0; x < month.getWidth(); x += 4) {
                        SimpleMonthAdapter.CalendarDay d = month.getDayFromLocation(x, y);
                        if (d != null && ymd[0].getInt(d) == want[0] && ymd[1].getInt(d) == want[1] && ymd[2].getInt(d) == want[2]) {
                            long t = SystemClock.uptimeMillis();
                            month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                            month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                            return;
                        }
                    }
                }
            }
            // Scrolls up by the height of the first child. The main looper is then idled so the
            // list lays out the month now shown before the next pass searches it.
            months.scrollListBy(-months.getChildAt(0).getHeight());
            ShadowLooper.idleMainLooper();
        }
        // Neither pass found a cell for the day.
        throw new AssertionError("no cell for " + day.getTime());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: the view itself is checked before its children. Returns null when nothing
        // in the tree is of the type.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void waitingPageLoadsPagesRefreshesDialsAndOpensDetail() {
        // Page type 1 is the waiting page. Its first load shows ten rows, while the count header
        // reports 20 orders, so one more page remains.
        final PullToRefreshListView lv = (PullToRefreshListView) page(1).getView().findViewById(R.id.lv_order);
        Await.until(() -> rows(lv) == 10);
        TextView header = (TextView) lv.getRefreshableView().getAdapter().getView(0, null, lv.getRefreshableView());
        assertEquals("运单数：20单", header.getText().toString());

        // A pull-up that reaches no server loads nothing; the next one asks for the same page.
        com.telrazo.net.Rop.BASE_URL = "http://127.0.0.1:9/router";
        // With the router URL pointed at a local port with no server, the pull-up starts a refresh
        // that ends without adding rows.
        drag(lv, -300);
        assertTrue(lv.isRefreshing());
        Await.until(() -> !lv.isRefreshing());
        // After the stub's URL is restored, the next pull-up must fetch the page that failed, not
        // skip it, so the count reaches exactly 20.
        com.telrazo.net.Rop.BASE_URL = backend.getRouterUrl();
        drag(lv, -300);
        Await.until(() -> rows(lv) == 20);
        // A third pull-up, past all 20 orders, brings the no-more-data toast and leaves the count
        // unchanged.
        drag(lv, -300);
        Await.until(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, rows(lv));

        // A pull-down reloads from the first page, so the list drops back to ten rows.
        drag(lv, 300);
        Await.until(() -> rows(lv) == 10);

        ListView list = lv.getRefreshableView();
        // Child 1 and position 1 refer to the same card; the list's header takes position 0. The
        // card's call icon starts a dial intent carrying the order's phone number.
        View card = list.getChildAt(1);
        card.findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());
        // Drains any other started activities so the next read returns only the one the item click
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) { }

        // Clicking the card opens the order's detail screen, with the card's order number passed
        // as order_num.
        list.performItemClick(card, 1, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("YD20260001", detail.getStringExtra("order_num"));
    }

    @Test
    public void signedPageFiltersByThePickedDay() throws Exception {
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(2);
        // Selects pager item 2 before looking up the type-2 signed page. That page starts with two
        // rows.
        OrderSegmentFrg signed = page(2);
        final PullToRefreshListView lv = (PullToRefreshListView) signed.getView().findViewById(R.id.lv_order);
        Await.until(() -> rows(lv) == 2);

        // Three days before today, which may fall in the previous month; tapDay handles that by
        // scrolling back.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        // The date row shows a DialogFragment tagged datepicker. Idling the looper runs the
        // fragment transaction so the dialog can be found.
        signed.getView().findViewById(R.id.rl_date).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("datepicker")).getDialog();
        tapDay(picker.getWindow().getDecorView(), day);
        // Done applies the picked day. The list then narrows to the one order signed that day, and
        // the chosen-date label ends with that day of the month.
        picker.findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        Await.until(() -> rows(lv) == 1);
        assertTrue(((TextView) signed.getView().findViewById(R.id.tv_chosen_date)).getText().toString()
                .endsWith("/" + day.get(Calendar.DAY_OF_MONTH)));
    }
}
