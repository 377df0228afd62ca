/*
 * Draws one driving route from a route search result onto an AMap map as a single polyline, with
 * titled start and end markers unless they are turned off. The marker flag and the colour are read
 * only when addToMap draws, so callers set them first. removeFromMap takes away exactly what
 * addToMap put on the map. zoomToSpan fits the camera to the same points the line uses. Both
 * addToMap and zoomToSpan rebuild that point list from the path on every call.
 */
package com.sijibao.amap.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on the map: the path as a line in the route colour, and, if wanted,
 * start and end markers.
 */
public class DrivingRouteOverlay {
    private final Context context;
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLonPoint start;
    private final LatLonPoint target;
    /**
     * Changing this after addToMap changes nothing on screen until the next addToMap.
     */
    private boolean showStartOrEndMarker = true;
    private int routeColor = Color.parseColor("#3399ff");
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Null before addToMap and again after removeFromMap, so calling removeFromMap twice does
     * nothing the second time.
     */
    private Polyline polyline;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint target) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.start = start;
        this.target = target;
    }

    public void isShowStartOrEndMarker(boolean show) {
        showStartOrEndMarker = show;
    }

    /** The colour as "#rrggbb". */
    public void setRouteColor(String color) {
        routeColor = Color.parseColor(color);
    }

    public void addToMap() {
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points()).color(routeColor)
                .width(18f * context.getResources().getDisplayMetrics().density / 3));
        if (showStartOrEndMarker) {
            markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(start)).title("起点")));
            markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(target)).title("终点")));
        }
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        // The list holds only what addToMap added, so it is empty when markers were turned off.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Moves the camera to show the whole route. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points()) {
            builder.include(point);
        }
        // The 50 is the padding in pixels kept between the route's bounds and the map edges.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<>();
        for (LatLonPoint p : drivePath.getPolyline()) {
            points.add(toLatLng(p));
        }
        return points;
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
