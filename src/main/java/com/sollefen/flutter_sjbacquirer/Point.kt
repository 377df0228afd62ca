/*
 * LatLonPoint that also carries a track point's uploaddate, which defaults to 0.
 */
package com.sollefen.flutter_sjbacquirer

import com.amap.api.services.core.LatLonPoint

class Point(lat:Double,lon:Double) : LatLonPoint(lat,lon) {

    /**
     * 该点时间戳
     */
    var uploaddate:Long = 0
}
