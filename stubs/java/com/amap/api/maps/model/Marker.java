/*
 * Stand-in for the AMap map SDK (its map view needs native GL, which cannot run here). Only the
 * members the app calls; the map keeps what is put on it, and draws nothing.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public String getTitle() {
        return options.title;
    }

    private boolean infoWindowShown;

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void remove() {
        owner.remove(this);
    }
}
