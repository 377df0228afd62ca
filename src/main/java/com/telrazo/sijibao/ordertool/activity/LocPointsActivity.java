/*
 * Shows an order's recorded track on an AMap map. Once the map has loaded, onMapLoaded creates the
 * route searcher and asks QueryLocPointsEngine for the order's points. The engine's success
 * callback stores the start, the end and a thinned set of transport points, then calls drawRoute.
 * drawRoute places markers and starts a driving-route search, and onDriveRouteSearched hands each
 * result to showRouteIntoMap. When transport points exist, the route is searched in two legs:
 * start to the truck's latest point, then on to the end. isFrisrtRoad tells the two results apart.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.sijibao.amap.route.DrivingRouteOverlay;
import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.ordertool.base.BaseActivity;
import com.telrazo.sijibao.ordertool.bean.LocPoint;
import com.telrazo.sijibao.ordertool.engine.QueryLocPointsEngine;
import com.telrazo.sijibao.ordertool.interf.ICallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述</b>：轨迹
 */
@SuppressWarnings("unused")
public class LocPointsActivity extends BaseActivity implements AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener{
    private Map<Marker, LocPoint> routeMap;
    private MapView mMapView;
    private AMap aMap;
    private RouteSearch routeSearch;
    /**
     * Holds start, transport and end points concatenated in that order by drawRoute. The two-leg
     * searches slice this list using the sizes of startPoints and transportPoints, so the order
     * must be kept.
     */
    private ArrayList<LatLonPoint> allPoints = new ArrayList<>();
    private ArrayList<LatLonPoint> startPoints =new ArrayList<>();
    private ArrayList<LatLonPoint> transportPoints =new ArrayList<>();
    private ArrayList<LatLonPoint> endPoints =new ArrayList<>();
    /**
     * Holds the overlay for the most recent route result. Each result builds a new overlay and
     * never removes the earlier one, so both legs stay drawn on the map.
     */
    private DrivingRouteOverlay drivingRouteOverlay;
    private List<LocPoint> transportLine;
    /**
     * Marks the truck at the last sampled transport point; it is set only when transport points
     * exist.
     */
    private Marker currentMarker;
    /**
     * The "orderNum" extra key must match the key read in onCreate.
     */
    public static Intent buildIntent(Context context, String orderNum) {
        Intent intent = new Intent(context, LocPointsActivity.class);
        intent.putExtra("orderNum", orderNum);
        return intent;
    }

    private String orderNum;
    /**
     * Is true after the first-leg search is sent and until its result is handled, so
     * showRouteIntoMap knows whether to start the second leg.
     */
    private boolean isFrisrtRoad;
    private QueryLocPointsEngine mEngine;
    /**
     * Builds the engine only on the first call and passes it the orderNum current at that moment,
     * so it must run after onCreate has read the extra; onMapLoaded is the caller here.
     */
    public QueryLocPointsEngine getEngine() {
        if (mEngine == null) {
            mEngine = new QueryLocPointsEngine(this);
            mEngine.setCallBack(new ICallBack<QueryLocPointsEngine.Rsp>() {
                @Override
                public void onSuccess(QueryLocPointsEngine.Rsp rsp) {
                    if (rsp.start != null) {
                       startPoints.add(rsp.start.getLatLng());
                    }
                    if (rsp.end != null) {
                        endPoints.add(rsp.end.getLatLng());
                    }
                    if (rsp.points != null && rsp.points.size() > 0) {
                        // 按固定间隔抽样运输点
                        int beishu = rsp.points.size() / 16;
                        // Integer division gives a step of 0 under 16 points; forcing it to 1
                        // keeps every point, so any list of up to 31 points is kept whole (31 / 16
                        // = 1).
                        if (beishu == 0) {
                            beishu = 1;
                        }
                        // Example: 50 points give step 3, keeping indices 0, 3, ..., 48, and the
                        // newest, 49, is kept too.
                        for (int i = 0; i < rsp.points.size(); i++) {
                            if (i % beishu == 0) {
                                transportPoints.add(rsp.points.get(i).getLatLng());
                            }
                        }
                        // Adds the newest point whenever the step skips it, because that point
                        // becomes the truck marker and the end of the first leg.
                        if ((rsp.points.size() - 1) % beishu != 0) {
                            transportPoints.add(rsp.points.get(rsp.points.size() - 1).getLatLng());
                        }
                    }
                    // Runs even when the response carried no transport points, in which case a
                    // single route is searched between the stored start and end.
                    drawRoute();
                }

                @Override
                public void onFail() {
                    // On failure no route is drawn; only the loading dialog is closed.
                    dismissLoadingDialog();
                }

                @Override
                public void onSessionOutOfDate() {
                    go2LoginPage();
                }
            });
            mEngine.setParam(orderNum);
        }
        return mEngine;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loc_points);
        mMapView = (MapView) findViewById(R.id.map);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        aMap = mMapView.getMap();
        aMap.setOnMapLoadedListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        routeMap = new HashMap<Marker, LocPoint>();
        orderNum = getIntent().getStringExtra("orderNum");
        // AMap's MapView needs the activity's lifecycle calls forwarded to it; this call and the
        // overrides below do that forwarding.
        mMapView.onCreate(savedInstanceState);
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
    @Override protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }
    @Override protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }



    /**
     * Relies on routeSearch, which onMapLoaded creates before it starts the fetch. Without
     * transport points, it requests one route from the first to the last entry of allPoints, with
     * all entries as waypoints. Otherwise it requests only the first leg here, and
     * showRouteIntoMap starts the second leg.
     */
    public void drawRoute()  {
        if (startPoints.size() > 0) {
            allPoints.addAll(startPoints);
        }
        if (transportPoints.size() > 0) {
            allPoints.addAll(transportPoints);
        }
        if (endPoints.size() > 0) {
            allPoints.addAll(endPoints);
        }
        for (LatLonPoint locpoint : startPoints) {
            // Anchor (0.5, 0.5) centres the icon on the point; the end markers below use the same
            // settings.
            MarkerOptions markerOption1 = new MarkerOptions().
                    anchor(0.5f, 0.5f).position(new LatLng(locpoint.getLatitude(), locpoint.getLongitude())).
                    title("装货地").snippet("").icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ico_guiji_zhuang))).
                    draggable(false).period(50);
            ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
            markerOptionlst.add(markerOption1);
            aMap.addMarkers(markerOptionlst, false);
        }
        for (LatLonPoint locpoint : endPoints) {
            MarkerOptions markerOption1 = new MarkerOptions().
                    anchor(0.5f, 0.5f).position(new LatLng(locpoint.getLatitude(), locpoint.getLongitude())).
                    title("卸货地").snippet("").icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ico_guiji_xie))).
                    draggable(false).period(50);
            ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
            markerOptionlst.add(markerOption1);
            aMap.addMarkers(markerOptionlst, false);
        }
        if (transportPoints.size() == 0) {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(allPoints.get(0), allPoints.get(allPoints.size() - 1));
            RouteSearch.DriveRouteQuery query =
                    new RouteSearch.DriveRouteQuery(fromAndTo, 0, allPoints,
                            null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        } else {
            // First leg runs from the start (or, without one, the first sampled point) to the last
            // sampled point through all start and transport points. Example: 1 start, 17
            // transport and 1 end give indices 0 to 17.
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(allPoints.get(0), transportPoints.get(transportPoints.size()-1));
            RouteSearch.DriveRouteQuery query =
                    new RouteSearch.DriveRouteQuery(fromAndTo, 0, allPoints.subList(0,transportPoints.size() + startPoints.size()),
                            null, "");
            routeSearch.calculateDriveRouteAsyn(query);
            // Tells the next route result that it belongs to the first leg.
            isFrisrtRoad = true;
            MarkerOptions markerOption1 = new MarkerOptions().
                    anchor(0.5f, 0.5f).position(new LatLng(transportPoints.get(transportPoints.size()-1).getLatitude(), transportPoints.get(transportPoints.size()-1).getLongitude())).
                    title("当前点").snippet("当前点").icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ico_guiji_truck))).
                    draggable(false).period(50);
            ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
            markerOptionlst.add(markerOption1);
            // Keeps the truck marker taken from the one-item list that addMarkers returns.
            currentMarker =aMap.addMarkers(markerOptionlst, false).get(0);
        }
    }

    /**
     * Fetching here rather than in onCreate means markers and route searches are issued only once
     * the map is ready.
     */
    @Override public void onMapLoaded() {
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        getEngine().fetchDataByNetwork();
        showLoadingDialog();
    }

    @Override public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * rCode 1000 is AMap's success code, and only the first returned path is drawn. The loading
     * dialog is dismissed on every result, including the second leg's. A successful result that is
     * null draws nothing.
     */
    @Override public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        dismissLoadingDialog();
        if (rCode == 1000) {
            if (driveRouteResult != null) {
                List<DrivePath> pathlst = driveRouteResult.getPaths();
                if (pathlst != null && pathlst.size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    showRouteIntoMap(drivePath, driveRouteResult);
                } else {
                    Toast.makeText(LocPointsActivity.this, "未搜索到相关线路", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Log.e("route", "" + rCode);
            Toast.makeText(LocPointsActivity.this, "查询线路失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Example with transport points: the first-leg result is drawn in #3399ff and starts the
     * second-leg search, which runs from the last transport point to the last entry of allPoints.
     * That second result finds isFrisrtRoad false and is drawn in #BCDBF9. A single route without
     * transport points is also drawn in #BCDBF9.
     */
    public void showRouteIntoMap(DrivePath drivePath, DriveRouteResult result) {
        drivingRouteOverlay = new DrivingRouteOverlay(
                LocPointsActivity.this, aMap, drivePath,
                result.getStartPos(),
                result.getTargetPos());
        // The overlay's own start and end markers are hidden, since drawRoute has already placed
        // its own markers.
        drivingRouteOverlay.isShowStartOrEndMarker(false);
        if (transportPoints.size() > 0) {
            if (isFrisrtRoad) {
                //前半部分路线绘制
                drivingRouteOverlay.setRouteColor("#3399ff");
                //后半部分路线绘制
                RouteSearch.FromAndTo fromAndTo2 = new RouteSearch.FromAndTo(transportPoints.get(transportPoints.size() -1), allPoints.get(allPoints.size() -1));
                // Second leg starts at index transport+start-1 so the current point is shared.
                // With the example above that is indices 17 to 18; without an end point it ends
                // where it starts.
                RouteSearch.DriveRouteQuery query2 =
                        new RouteSearch.DriveRouteQuery(fromAndTo2, 0, allPoints.subList(transportPoints.size() + startPoints.size() - 1, allPoints.size()),
                                null, "");
                routeSearch.calculateDriveRouteAsyn(query2);
                isFrisrtRoad = false;
            } else {
                //后半部分路线绘制
                drivingRouteOverlay.setRouteColor("#BCDBF9");
            }
        } else {
            drivingRouteOverlay.setRouteColor("#BCDBF9");
        }
       // Acts on the overlay just built, so it clears nothing that earlier results drew.
       drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.zoomToSpan();
        drivingRouteOverlay.addToMap();
    }

    @Override public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
}
