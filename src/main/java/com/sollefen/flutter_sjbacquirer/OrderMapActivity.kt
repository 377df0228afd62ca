/*
 * Draws a recorded vehicle track on an AMap map from JSON passed in the intent. onCreate prepares
 * the MapView and registers this activity as the marker-click, info-window-click and info-window
 * adapter listener. It then calls initView to fill the texts and initData, which parses start, end
 * and track points and calls setfromandtoMarker to draw markers and fit the camera. Track markers
 * are stored in routeMap against their Point, so onMarkerClick and getInfoWindow can show a
 * point's time and its 1-based position in linePoints. route starts an asynchronous drive search,
 * and onDriveRouteSearched redraws the map from its result.
 */
package com.sollefen.flutter_sjbacquirer

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.telrazo.sijibao.utl.DimenTool

import org.json.JSONArray
import org.json.JSONObject

import com.telrazo.sijibao.utl.TimeStamp

class OrderMapActivity : AppCompatActivity(), RouteSearch.OnRouteSearchListener,
    AMap.OnInfoWindowClickListener,AMap.OnMarkerClickListener, AMap.InfoWindowAdapter{

    /**
     * Map controller taken from the MapView in onCreate; every marker, camera and polyline call
     * goes through it.
     */
    var aMap: AMap? = null
    var startPoint:Point? = null// 起始点（装货地址）
    var endPoint:Point? = null// 终点坐标

    /**
     * Marker that getInfoWindow answers with the last track point's time; onMarkerClick toggles
     * its info window the same way it does for a track marker.
     */
    private var currentMarker: Marker? = null
    /**
     * Created empty in initData before any marker is added. Its keys are the Marker objects that
     * addMarker returns for track points, so start and end markers never appear here.
     */
    private var routeMap:HashMap<Marker,Point>? = null
    /**
     * Track points in JSON array order. The last one is drawn with the truck icon, and indexOf
     * into this list gives the number shown in info windows.
     */
    var linePoints : ArrayList<Point> = arrayListOf()// 行驶轨迹点数据

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_map)
        // mapView.onCreate must receive savedInstanceState before getMap is used, and the
        // listeners are set before initData adds any markers.
        val mapView = findViewById<MapView>(R.id.map)
        mapView.onCreate(savedInstanceState)
        aMap = mapView.getMap()//初始化地图控制器对象
        aMap?.setOnMarkerClickListener(this)
        aMap?.setInfoWindowAdapter(this)
        aMap?.setOnInfoWindowClickListener(this)
        initView()
        initData()
    }

    /**
     * The MapView needs the activity's resume, pause and destroy calls forwarded to it; each call
     * looks the view up again by id.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map).onDestroy()
    }

    private fun initView(){
        //返回
        findViewById<View>(R.id.back).setOnClickListener { finish() }

        // Extras are shown as they are; a missing extra gives null text, which the TextView shows
        // as empty.
        val name = intent.getStringExtra("name")
        val plot = intent.getStringExtra("plot")
        findViewById<TextView>(R.id.name).text = name
        findViewById<TextView>(R.id.plot).text = plot
    }

    /**
     * Expects the "data" extra to be a JSON object with "start" and "end" objects and a "points"
     * array, each entry carrying latitude, longitude and uploaddate. If start, end or points is
     * missing, it is null here and the dereference below throws.
     */
    private fun initData(){
        routeMap = HashMap()
        val data = intent.getStringExtra("data")
        // A null extra becomes "", which JSONObject rejects with a JSONException, so initData
        // throws when no data is passed.
        val json = JSONObject(data ?: "")
        val jsonStart = json.optJSONObject("start")
        val jsonEnd = json.optJSONObject("end")
        val jsonArray = json.optJSONArray("points")
        // For absent keys, optDouble yields NaN and optLong yields 0; getInfoWindow treats an
        // uploaddate of 0 as having no time and leaves its texts unset.
        startPoint = Point(jsonStart.optDouble("latitude"), jsonStart.optDouble("longitude")).apply {
            uploaddate = jsonStart.optLong("uploaddate")
        }
        for (i in 0 until jsonArray.length()){
            // Each array element must be a JSON object, or the cast throws a ClassCastException.
            with(jsonArray[i] as JSONObject){
                linePoints.add(Point(optDouble("latitude"),optDouble("longitude")).apply {
                    uploaddate = optLong("uploaddate")
                })
            }
        }
        endPoint = Point(jsonEnd.optDouble("latitude"),jsonEnd.optDouble("longitude")).apply {
            uploaddate = jsonEnd.optLong("uploaddate")
        }
        // startPoint and endPoint were assigned just above, so the !! operators cannot fail here.
        setfromandtoMarker(startPoint!!,endPoint!!,linePoints)
    }

    /**
     * Adds the markers and then frames the camera. Start and end get fixed icons and titles, every
     * track point except the last gets a dot icon, and the last gets a truck icon. Each track
     * marker's title is its formatted upload time. The zoom-16 move to the start comes first and
     * is followed by a final move that fits all points.
     */
    private fun setfromandtoMarker(startPoint: Point,endPoint: Point,transportLine: ArrayList<Point>?) {
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(startPoint.latitude,startPoint.longitude),16f))
        val markerOption =
            MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(LatLng(startPoint.latitude, startPoint.longitude))
                .title("装货地")
                .snippet("")
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.ico_ydjd_qd
                        )
                    )
                )
                .draggable(false)
                .period(50)
        aMap?.addMarker(markerOption)
        // 添加尾点marker
        val markerOption2 =
            MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(LatLng(endPoint.latitude,endPoint.longitude))
                .title("卸货地")
                .snippet("")
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.ico_ydjd_zd
                        )
                    )
                )
                .draggable(false)
                .period(50)
        aMap?.addMarker(markerOption2)
        // 添加车辆经过marke
        if (transportLine != null && transportLine.size > 0) {
            // The loop stops one short of the end: with 5 points, indices 0 to 3 get the dot icon
            // here and index 4 gets the truck marker below.
            for (i in 0 until transportLine.size - 1) {
                val markerOption4 =
                    MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(LatLng(transportLine[i].latitude, transportLine[i].longitude))
                        .title(TimeStamp.newInstanceHaomiao(transportLine[i].uploaddate).toStringByChineseIngnoreSecondYMD())
                        .snippet("")
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(
                                    resources,
                                    R.mipmap.ico_ydjd_tjd
                                )
                            )
                        )
                        .draggable(false)
                        .period(50)
                if (routeMap != null) {
                    // The Marker returned by addMarker becomes the key that onMarkerClick and
                    // getInfoWindow look up later.
                    routeMap?.put(aMap!!.addMarker(markerOption4),transportLine[i])
                }
            }

            val marker = MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(LatLng(transportLine[transportLine.size - 1].latitude, transportLine[transportLine.size - 1].longitude))
                .title(TimeStamp.newInstanceHaomiao(transportLine[transportLine.size - 1].uploaddate).toStringByChineseIngnoreSecondYMD())
                .snippet("")
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.pic_ydjd_truck
                        )
                    )
                )
                .draggable(false)
                .period(50)
            if (routeMap != null) {
                routeMap?.put(aMap!!.addMarker(marker),transportLine[transportLine.size - 1])
            }
        }
        // 展示所有轨迹
        val latLngList: MutableList<Point> = ArrayList()
        // Start, end and all track points together define the area that the final camera move must
        // show.
        latLngList.add(startPoint)
        latLngList.add(endPoint)
        latLngList.addAll(transportLine!!)
        // Two opposite corners of the bounding box; including both in the builder yields the full
        // rectangle.
        val latLngs: List<LatLng>? = findMaxAndMin(latLngList)
        val latLngBuilder = LatLngBounds.builder()
        if (latLngs != null && latLngs.size == 2) {
            latLngBuilder.include(latLngs[0])
            latLngBuilder.include(latLngs[1])
        } else {
            if (startPoint != null && endPoint != null) {
                latLngBuilder.include(LatLng(startPoint.latitude, startPoint.longitude))
                latLngBuilder.include(LatLng(endPoint.latitude, endPoint.longitude))
            } else if (startPoint != null) {
                aMap!!.moveCamera(
                    CameraUpdateFactory.newLatLng(
                        LatLng(
                            startPoint.latitude,
                            startPoint.longitude
                        )
                    )
                )
                return
            } else if (endPoint != null) {
                aMap!!.moveCamera(
                    CameraUpdateFactory.newLatLng(
                        LatLng(
                            endPoint.latitude,
                            endPoint.longitude
                        )
                    )
                )
                return
            }
        }
        // Fits the bounds, using DimenTool.dip2px of 50 as padding around the edges.
        aMap!!.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                latLngBuilder.build(), DimenTool.dip2px(applicationContext, 50F)
            )
        )
    }

    /**
     * 查找一组经纬度的最大最小点
     */
    fun findMaxAndMin(points: List<Point>?): List<LatLng>? {
        // One pass keeps the largest and smallest latitude and longitude, then returns the corners
        // (max lat, min lon) and (min lat, max lon). For example, (30,120) and (31,121) give
        // (31,120) and (30,121). A null or empty list returns null.
        if (points != null && points.size > 0) {
            var max1 = 0.0
            var max2 = 0.0
            var min1 = points[0].latitude
            var min2 = points[0].longitude
            for (i in points.indices) {
                if (points[i].latitude > max1) {
                    max1 = points[i].latitude
                }
                if (points[i].longitude > max2) {
                    max2 = points[i].longitude
                }
                if (points[i].latitude < min1) {
                    min1 = points[i].latitude
                }
                if (points[i].longitude < min2) {
                    min2 = points[i].longitude
                }
            }
            val temp: MutableList<LatLng> = ArrayList()
            temp.add(LatLng(max1, min2))
            temp.add(LatLng(min1, max2))
            return temp
        }
        return null
    }

    /**
     * @param start      起点坐标
     * @param end        终点坐标
     * @param linePoints 途经点坐标集合
     */
    fun route(start: Point, end: Point, linePoints: List<Point>) {
        // This activity is the listener, so the result arrives asynchronously in
        // onDriveRouteSearched; only the drive callback does any work. Waypoints go in as they
        // are, since Point extends LatLonPoint.
        val mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(this)
        val mStartPoint = LatLonPoint(start.latitude, start.longitude)
        val mEndPoint = LatLonPoint(end.getLatitude(), end.getLongitude())
        val mFromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        val query = RouteSearch.DriveRouteQuery(
            mFromAndTo,
            2,
            linePoints,
            null,
            ""
        )
        mRouteSearch.calculateDriveRouteAsyn(query) // 异步路径规划驾车模式查询

    }

    /**
     * LatLonPoint转LatLng
     * @param latLonPoint
     * @return LatLng
     */
    fun convertToLatLng(latLonPoint: LatLonPoint): LatLng {
        // Because Point extends LatLonPoint, startPoint and endPoint are passed here directly.
        return LatLng(latLonPoint.latitude, latLonPoint.longitude)
    }

    /**
     * 驾车结果算路回调
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        // A null result leaves the map untouched. Any other result clears all markers and lines,
        // including the track markers from setfromandtoMarker, before the error code is checked.
        if (result == null) {
            return
        }
        aMap!!.clear()
        // Drawing happens only for error code 1000 with at least one path: the start marker, one
        // polyline, then the end marker.
        if (errorCode == 1000) {
            if (result.paths != null) {
                if (result.paths.size > 0) {
                    //解析result获取规划路线，有可能有多条规划路线
                    aMap!!.clear()
                    aMap?.addMarker(
                        MarkerOptions().position(
                            if (startPoint != null) convertToLatLng(
                                startPoint!!
                            ) else null
                        ).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ico_ydjd_qd))
                    )
                    val drivePaths: List<DrivePath> = result.paths

                    // Points from every returned path are appended in order into this one list, so
                    // several paths are drawn as one continuous line.
                    val thinnedPoints: MutableList<LatLng> = ArrayList()

                    // 遍历每条路段
                    for (drivePath in drivePaths) {
                        // 获取真实路段的实际坐标点
                        val points: List<LatLonPoint> = drivePath.polyline
                        for (j in points.indices) {
                            val latLonPoint: LatLonPoint = points[j]
                            val latLng =
                                LatLng(latLonPoint.latitude, latLonPoint.longitude)
                            thinnedPoints.add(latLng)

                        }
                    }
                    //规划线路
                    aMap!!.addPolyline(
                        PolylineOptions()
                            .addAll(thinnedPoints) // 折线上点集合
                            .width(10f) // 设置折线的宽度，单位像素
                            .color(
                                Color.parseColor("#3399FF")
                            )
                    )
                    aMap?.addMarker(
                        MarkerOptions().position(
                            if (endPoint != null) convertToLatLng(
                                endPoint!!
                            ) else null
                        ).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ico_ydjd_zd))
                    )
                } else if (result.paths == null) {
                }
            }
        }
    }

    override fun onBusRouteSearched(busRouteResult: BusRouteResult?, i: Int) {}
    override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, i: Int) {}
    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, i: Int) {}

    /**
     * Tapping an open info window closes it.
     */
    override fun onInfoWindowClick(marker: Marker?) {
        marker!!.hideInfoWindow()
    }

    /**
     * Toggles the info window only for currentMarker and for markers found in routeMap. It returns
     * true for every marker, reporting the click as handled, so start and end markers are left
     * alone.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker == currentMarker) {
            if (marker.isInfoWindowShown) {
                marker.hideInfoWindow()
            } else {
                marker.showInfoWindow()
            }
        } else if (routeMap?.get(marker) != null) {
            if (marker.isInfoWindowShown) {
                marker.hideInfoWindow()
            } else {
                marker.showInfoWindow()
            }
        }
        return true
    }

    override fun getInfoWindow(marker: Marker?): View? {
        // Called when a marker's info window is shown; routePoint is null for markers outside
        // routeMap.
        val routePoint = routeMap!!.get(marker)
        if (marker == currentMarker) {
            // For currentMarker, the texts come from the last track point, using month-day and
            // seconds formats.
            val view = LayoutInflater.from(this).inflate(R.layout.view_order_route_infowindow,null)
            if (linePoints != null && linePoints!!.size > 0) {
                val lastPoint = linePoints!![linePoints!!.size - 1]
                if (lastPoint.uploaddate != 0L) {
                    val timestamp = TimeStamp.newInstanceHaomiao(lastPoint.uploaddate)
                    view.findViewById<TextView>(R.id.time).text = timestamp.toStringByDateMonthAndDay()
                    view.findViewById<TextView>(R.id.tv_second).text = timestamp.toStringByDateSecond()
                    // indexOf plus one gives a 1-based position; for example, the third track
                    // point shows "3".
                    view.findViewById<TextView>(R.id.tv_index).text =
                            "" + (linePoints.indexOf(routePoint) + 1)
                }
            }
            return view
        } else if (routePoint != null) {
            val view = LayoutInflater.from(this).inflate(R.layout.view_order_route_infowindow,null)
            if (linePoints != null && linePoints!!.size > 0) {
                // With an uploaddate of 0, the inflated view is returned with the layout's own
                // texts.
                if (routePoint.uploaddate != 0L) {
                    val timestamp = TimeStamp.newInstanceHaomiao(routePoint.uploaddate)
                    // Track markers show the same formatted time in both text fields.
                    view.findViewById<TextView>(R.id.time).text = timestamp.toStringByChineseIngnoreSecondYMD()
                    view.findViewById<TextView>(R.id.tv_second).text = timestamp.toStringByChineseIngnoreSecondYMD()
                    view.findViewById<TextView>(R.id.tv_index).text =
                            "" + (linePoints!!.indexOf(routePoint) + 1)
                }
            }
            return view
        } else {
            // Markers that are neither currentMarker nor in routeMap get no custom window.
            return null
        }
    }

    /**
     * No custom contents; any custom window comes only from getInfoWindow.
     */
    override fun getInfoContents(marker: Marker?): View? {
        return null
    }
}
