/*
 * Checks the map page that plots an order's track, with a local backend and a login set up around
 * each test. The first test reaches the page through the test screen by typing an order number,
 * waits for two polylines, then checks the marker titles, the two leg colours and that the legs
 * join. The second opens the page directly for another order and expects the no-route toast and an
 * empty map.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.telrazo.sijibao.ordertool.activity.EditTestActivity;
import com.telrazo.sijibao.ordertool.activity.EditTestActivity_;
import com.telrazo.sijibao.ordertool.activity.LocPointsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TrackMapTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        Await.login(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void trackPageFromTheTestPageDrawsMarkersAndBothLegs() {
        // The test screen is built from the intent returned by its own build helper.
        EditTestActivity_ test = Robolectric.buildActivity(EditTestActivity_.class,
                EditTestActivity.build(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) test.findViewById(R.id.orderNum)).setText("YD20260013");
        test.findViewById(R.id.tv_submit).performClick();
        Intent intent = shadowOf(test).getNextStartedActivity();
        assertEquals(LocPointsActivity.class.getName(), intent.getComponent().getClassName());

        LocPointsActivity track = Robolectric.buildActivity(LocPointsActivity.class, intent).setup().get();
        final AMap map = ((MapView) track.findViewById(R.id.map)).getMap();
        // Routes arrive asynchronously; waiting for exactly two polylines means both legs are
        // drawn before markers and colours are read.
        Await.until(() -> map.getPolylines().size() == 2);
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) titles.add(m.getTitle());
        // Comparing the list's string form checks both the titles and their order in one
        // assertion.
        assertEquals("[装货地, 卸货地, 当前点]", titles.toString());
        List<Polyline> legs = map.getPolylines();
        // The first leg is drawn in the darker blue and the second in the lighter one.
        assertEquals(Color.parseColor("#3399ff"), legs.get(0).getColor());
        assertEquals(Color.parseColor("#BCDBF9"), legs.get(1).getColor());
        // The first leg ends at the current point, where the second begins.
        assertEquals(legs.get(0).getPoints().get(legs.get(0).getPoints().size() - 1).latitude,
                legs.get(1).getPoints().get(0).latitude, 1e-9);
    }

    @Test
    public void noRouteBetweenTheSamePlaceIsToldSo() {
        LocPointsActivity track = Robolectric.buildActivity(LocPointsActivity.class,
                LocPointsActivity.buildIntent(RuntimeEnvironment.getApplication(), "YD20260030")).setup().get();
        // Polling on the toast waits for the route search to end, so the check that no line was
        // drawn is not made too early.
        Await.until(() -> "未搜索到相关线路".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((MapView) track.findViewById(R.id.map)).getMap().getPolylines().size());
    }
}
