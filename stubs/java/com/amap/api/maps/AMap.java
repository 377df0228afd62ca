/*
 * Stand-in for the AMap map SDK (its map view needs native GL, which cannot run here). Only the
 * members the app calls; the map keeps what is put on it, and draws nothing.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(Marker marker);

        android.view.View getInfoContents(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private OnMapLoadedListener loadedListener;
    private LatLngBounds cameraBounds;
    private LatLng cameraTarget;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    // Markers are not drawn here, so none is tapped and no info window is shown.
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    void loaded() {
        if (loadedListener != null) loadedListener.onMapLoaded();
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions o : options) {
            Marker marker = new Marker(o, markers);
            markers.add(marker);
            added.add(marker);
        }
        return added;
    }

    public Marker addMarker(MarkerOptions options) {
        ArrayList<MarkerOptions> one = new ArrayList<>();
        one.add(options);
        return addMarkers(one, false).get(0);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** Bounds show their whole area; a target is the point shown (the zoom draws nothing here). */
    public void moveCamera(CameraUpdate update) {
        cameraBounds = update.bounds;
        cameraTarget = update.target;
    }

    /** What the camera shows: the bounds it was fitted to, or null when it was moved to a point. */
    public LatLngBounds getCameraBounds() {
        return cameraBounds;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }
}
