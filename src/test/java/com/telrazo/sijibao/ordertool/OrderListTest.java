package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity_;
import com.telrazo.sijibao.ordertool.fragment.OrderListFrg;
import com.telrazo.sijibao.ordertool.fragment.OrderSegmentFrg;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The order page of the given query type (1 待签收, 2 已签收, 3 在途). */
    private OrderSegmentFrg page(int type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFrg) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (p instanceof OrderSegmentFrg && p.getArguments().getInt("query_order_type") == type) {
                        return (OrderSegmentFrg) p;
                    }
                }
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** A finger drag over the list: positive dy pulls down, negative pulls up. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 100 : 3000;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    private static int rows(PullToRefreshListView lv) {
        ListView list = lv.getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void waitingPageLoadsPagesRefreshesDialsAndOpensDetail() {
        final PullToRefreshListView lv = (PullToRefreshListView) page(1).getView().findViewById(R.id.lv_order);
        Await.until(() -> rows(lv) == 10);
        TextView header = (TextView) lv.getRefreshableView().getAdapter().getView(0, null, lv.getRefreshableView());
        assertEquals("运单数：20单", header.getText().toString());

        drag(lv, -300);
        Await.until(() -> rows(lv) == 20);
        drag(lv, -300);
        Await.until(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, rows(lv));

        drag(lv, 300);
        Await.until(() -> rows(lv) == 10);

        ListView list = lv.getRefreshableView();
        View card = list.getChildAt(1);
        card.findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());
        while (shadowOf(main).getNextStartedActivity() != null) { }

        list.performItemClick(card, 1, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("YD20260001", detail.getStringExtra("order_num"));
    }

    @Test
    public void signedPageFiltersByThePickedDay() {
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(2);
        OrderSegmentFrg signed = page(2);
        final PullToRefreshListView lv = (PullToRefreshListView) signed.getView().findViewById(R.id.lv_order);
        Await.until(() -> rows(lv) == 2);

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        signed.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Await.until(() -> rows(lv) == 1);
        assertTrue(((TextView) signed.getView().findViewById(R.id.tv_chosen_date)).getText().toString()
                .endsWith("/" + day.get(Calendar.DAY_OF_MONTH)));
    }
}
