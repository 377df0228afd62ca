/*
 * Builds one event-tracking request on top of BaseEngine. The constructor gathers device facts
 * once: client info, network type and the device ID. The caller then passes the per-event values
 * through setParm. The overridden hooks supply the endpoint and method name and version.
 * initNetParams then flattens the stored device and event fields into the string parameter map.
 */
package com.alvizo.cropdemo.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager

import com.android.volley.error.VolleyError
import com.telrazo.sijibao.utl.ClientInfo

class StaticRequest(context: Context) : BaseEngine(context) {
    var eventName: String = ""
    var jsonString: String = ""
    var userCode: String = ""
    var pageName: String = ""
    var imie: String = ""
    var clientInfo: ClientInfo
    /**
     * Fixed at construction, so a later switch between wifi and mobile is not reflected; no active
     * network also yields 2, because isWifi returns false then.
     */
    var net  //网络类型 wifi = 1, net = 2
            : Int = 0

    init {
        clientInfo = ClientInfo.build(context)
        net = if (isWifi(context)) 1 else 2
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE)
        // The telephony service may be missing or of another type, and deviceId may return null;
        // every such case, and a SecurityException when phone-state permission is lacking, leaves
        // imie as an empty string.
        try {
            if (tm != null) {
                imie = if (tm is TelephonyManager) tm.deviceId ?: "" else ""
            } else {
                imie = ""
            }
        } catch (e: SecurityException) {
            imie = ""
        } catch (e: IllegalStateException) {
            imie = ""
        }

    }

    /**
     * Must run before initNetParams reads these fields, otherwise the map gets the empty defaults;
     * a null userCode becomes "" because the map only holds non-null String values.
     */
    fun setParm(eventName: String, jsonString: String, userCode: String?, pageName: String) {
        this.eventName = eventName
        this.jsonString = jsonString
        this.userCode = if (userCode == null) "" else userCode
        this.pageName = pageName
    }

    protected override fun initNetConfig() {
        // OTHER_URL is read when the config is built, so HttpTool must be set before this point.
        setUrl(HttpTool.OTHER_URL)
        setMethodName("eventtracking.datacollect.create")
        setMethodVersion("1.0")
    }

    protected override fun initNetParams(map: MutableMap<String, String>) {
        map.put("uid", clientInfo.deviceCode) //设备唯一ID
        map.put("net", net.toString()) //网络类型 wifi = 1, net = 2
        map.put("mct", Build.BRAND) //设备供应商 例如三星
        map.put("mt", Build.MODEL) //设备厂商。例如Huawei HW-DUA-AL00
        map.put("imi", imie) //设备IMEI 传送机器码，需要考虑Android10的兼容性
        map.put("dvc", Build.BRAND) //设备品牌。例如：华为
        map.put("scr", clientInfo.screen) // 分辨率（1080*1920）
        map.put("osv", clientInfo.systemVersion) //操作系统版本 7.1/8.0
        map.put("jvr", Build.VERSION.SDK_INT.toString()) //操作系统大版本，例如Android
        map.put("lon", clientInfo.longitude.toString())//经度
        map.put("lat", clientInfo.latitude.toString())//纬度
        map.put("apv", clientInfo.version)//app版本号
        map.put("ust", "10") //终端类型: 安卓 android = 10 ios = 20
        map.put("pin", userCode) // 用户key
        map.put("bld", clientInfo.version) //App 版本  例如5.1.1.1
        map.put("osp", "android") //操作系统平台
        map.put("par", jsonString) //事件对应当前属性参数  JSON 格式
        map.put("ctp", pageName) //页面名称
        map.put("event", eventName) //事件id
    }

    protected override fun handleSuccessEvent(response: String?) {

    }

    protected override fun handleFailureEvent(error: VolleyError?) {

    }

    /**
     * @return true wifi ; false not wifi
     */
    private fun isWifi(mContext: Context): Boolean {
        // activeNetworkInfo is null when no network is connected, which the check below turns into
        // false.
        val connectivityManager = mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetInfo != null
                && activeNetInfo.type == ConnectivityManager.TYPE_WIFI
    }
}
