/*
 * Stand-in for the AMap route-search service (a remote service that cannot be reached here).
 * Only the members the app calls. A driving route runs through the points it is given: from the
 * start through each waypoint to the end; there is no route when all of them are one place.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public static final int CODE_OK = 1000;
    public static final int CODE_INVALID_PARAMS = 1901;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        default void onRideRouteSearched(RideRouteResult result, int rCode) {
        }
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedByPoints;

        /**
         * The mode, avoidPolygons and avoidRoad arguments are dropped here, while the real AMap
         * query uses them to choose and shape the route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
                    listener.onDriveRouteSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                listener.onDriveRouteSearched(search(query), CODE_OK);
            }
        });
    }

    /**
     * Unlike the AMap service's road routes, this path runs straight through start, waypoints and
     * end, skipping any point equal to the one before it.
     */
    private static DriveRouteResult search(DriveRouteQuery query) {
        List<LatLonPoint> line = new ArrayList<>();
        line.add(query.fromAndTo.from);
        if (query.passedByPoints != null) {
            for (LatLonPoint p : query.passedByPoints) {
                if (!p.equals(line.get(line.size() - 1))) line.add(p);
            }
        }
        if (!query.fromAndTo.to.equals(line.get(line.size() - 1))) line.add(query.fromAndTo.to);
        List<DrivePath> paths = new ArrayList<>();
        if (line.size() > 1) paths.add(new DrivePath(line));
        return new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to, paths);
    }
}
