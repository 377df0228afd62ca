package com.telrazo.sijibao.ordertool.bean;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.annotations.SerializedName;

public class LocPoint {

    /**
     * upLoadDate : long 时间戳
     * longitude : double 经度
     * latitude : double 纬度
     */
    @SerializedName("upLoadDate")
    public long uploaddate;
    public double longitude;
    public double latitude;

    /**
     * LatLonPoint takes latitude first, then longitude; swapping the arguments misplaces the
     * point.
     */
    public LatLonPoint getLatLng(){
        return new LatLonPoint(latitude,longitude);
    }

}
