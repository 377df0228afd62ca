/*
 * Stand-in for the AMap map SDK (its map view needs native GL, which cannot run here). Only the
 * members the app calls; the map keeps what is put on it, and draws nothing.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null);
    }
}
