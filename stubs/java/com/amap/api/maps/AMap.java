/*
 * Stand-in for the AMap map SDK (its map view needs native GL, which cannot run here). Only the
 * members the app calls; the map keeps what is put on it, and draws nothing.
 */
package com.amap.api.maps;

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

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private OnMapLoadedListener loadedListener;
    private LatLngBounds cameraBounds;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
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

    public void moveCamera(CameraUpdate update) {
        cameraBounds = update.bounds;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }
}
