/*
 * Runs the acquirer's date-range picker and its two map screens under Robolectric, and checks what
 * they return or show. open builds an activity through its full lifecycle setup, and view finds a
 * view in its window. tapDay clicks a calendar day by its adapter position. The picker test
 * completes with nothing chosen, then picks days 1 and 3 of the current month, then day 5 alone on
 * a fresh screen. The map tests read markers and the camera from the AMap of each screen's
 * MapView.
 */
package com.sollefen.flutter_sjbacquirer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AcquirerTestRunner.class)
public class AcquirerScreensTest {

    /**
     * setup() runs create, start, postCreate, resume and visible, so the layout exists before any
     * view is looked up.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static android.view.View view(Activity activity, int id) {
        return activity.getWindow().findViewById(id);
    }

    /** Taps the day's cell, which must be laid out on screen. */
    private static void tapDay(GridView grid, int day) {
        // The grid's first items are null blanks before day 1. Counting them turns a day number
        // into a position: with three blanks, day 3 sits at position 3 + 3 - 1 = 5.
        int blanks = 0;
        while (grid.getAdapter().getItem(blanks) == null) blanks++;
        int position = blanks + day - 1;
        // getChildAt only covers visible cells, so the position is made relative to the first
        // visible one.
        android.view.View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // A cell with no size means the grid was never laid out, and a click on it would test
        // nothing.
        assertTrue(cell.getWidth() > 0 && cell.getHeight() > 0);
        grid.performItemClick(cell, position, 0);
    }

    @Test
    public void selectTimeRepliesThePickedRange() {
        SelectTimeActivity select = open(SelectTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectTimeActivity.class));
        // Completing with no day picked must toast a request to pick a date instead of returning a
        // result.
        view(select, R.id.tv_complete).performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) view(select, R.id.grid_calendar);
        // Two taps mark a range that runs from the first tapped day to the second.
        tapDay(grid, 1);
        tapDay(grid, 3);
        view(select, R.id.tv_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        Calendar now = Calendar.getInstance();
        // The month is not zero-padded, matching the reply text. A month of 3 is written 3, not
        // 03.
        String month = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1);
        assertEquals(month + "-1 至 " + month + "-3", result.getStringExtra("time"));
        // The range runs from the start of day 1 to the last millisecond of day 3. That is two
        // full days plus 86,399,999 ms.
        assertEquals(2 * 86400000L + 86399999L,
                result.getLongExtra("endTime", 0) - result.getLongExtra("startTime", 0));

        // A single tap on a new screen must give a range that starts and ends on the same day.
        SelectTimeActivity single = open(SelectTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectTimeActivity.class));
        grid = (GridView) view(single, R.id.grid_calendar);
        tapDay(grid, 5);
        view(single, R.id.tv_complete).performClick();
        assertEquals(month + "-5 至 " + month + "-5", shadowOf(single).getResultIntent().getStringExtra("time"));
    }

    @Test
    public void orderMapShowsStartEndAndTrackWithTheCameraFitted() {
        // Start and end sit at the corners of the expected camera box, latitudes 39 to 40 and
        // longitudes 113 to 117. The three track points lie inside that box.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMapActivity.class)
                .putExtra("name", "YD1").putExtra("plot", "晋A12345")
                .putExtra("data", "{\"start\":{\"latitude\":40.0,\"longitude\":113.0,\"uploaddate\":1},"
                        + "\"end\":{\"latitude\":39.0,\"longitude\":117.0,\"uploaddate\":9},"
                        + "\"points\":[{\"latitude\":39.8,\"longitude\":114.0,\"uploaddate\":1765000000000},"
                        + "{\"latitude\":39.5,\"longitude\":115.0,\"uploaddate\":1765000600000},"
                        + "{\"latitude\":39.3,\"longitude\":116.0,\"uploaddate\":1765001200000}]}");
        OrderMapActivity map = open(OrderMapActivity.class, intent);
        AMap aMap = ((MapView) view(map, R.id.map)).getMap();
        List<String> titles = new ArrayList<>();
        for (Marker m : aMap.getMapScreenMarkers()) titles.add(m.getTitle());
        // There is one marker each for start and end, plus one for each of the three track points.
        assertEquals(5, titles.size());
        // The start and end markers carry the loading-place and unloading-place titles, in that
        // order.
        assertEquals("装货地", titles.get(0));
        assertEquals("卸货地", titles.get(1));
        // Track markers are titled with their upload time, formatted as yyyy-MM-dd HH:mm in the
        // default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1765000000000L)), titles.get(2));
        LatLngBounds shown = aMap.getCameraBounds();
        // The camera must take in every marker, including start and end, not just the track.
        assertTrue(shown.southwest.latitude <= 39.0 && shown.northeast.latitude >= 40.0);
        assertTrue(shown.southwest.longitude <= 113.0 && shown.northeast.longitude >= 117.0);
    }

    @Test
    public void singlePointMapMarksThePoint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePointMapActivity.class)
                .putExtra("name", "大同").putExtra("plot", "装货地")
                .putExtra("latitude", "40.08").putExtra("longitude", "113.3");
        SinglePointMapActivity map = open(SinglePointMapActivity.class, intent);
        AMap aMap = ((MapView) view(map, R.id.map)).getMap();
        // Latitude and longitude arrive as strings. The screen must show exactly one marker and
        // centre the camera on the parsed point.
        assertEquals(1, aMap.getMapScreenMarkers().size());
        assertEquals(40.08, aMap.getCameraTarget().latitude, 1e-9);
        assertEquals(113.3, aMap.getCameraTarget().longitude, 1e-9);
    }
}
