/*
 * Receives a decoded scan string from CaptureActivity and passes it to a pending
 * FlutterChannel.result. onCreate sets a black status bar with isLightBar false and stores the
 * activity in MainActivity.qrCodeScanActInstance. handlerResult delivers a non-empty string
 * through success, then clears the result so it is answered only once. An empty string, or no
 * waiting result, shows a failure toast instead. In every case the activity finishes after
 * handling a result.
 */
package com.sollefen.flutter_sjbacquirer

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.google.zxing.client.android.CaptureActivity
import com.sollefen.flutter_sjbacquirer.channel.FlutterChannel

class QrcodeScanAct : CaptureActivity() {

    var qrResultData:String? = null

    override fun handlerResult(data: String?) {
        qrResultData = data
        // With no waiting result there is nothing to answer, so that case is treated like an empty
        // scan.
        if(TextUtils.isEmpty(data)|| FlutterChannel.result == null){
            Toast.makeText(this,"扫码失败！",Toast.LENGTH_LONG).show()
        }else{
            FlutterChannel.result?.success(data)
            FlutterChannel.result = null
        }
        this.finish()
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setStatusBar(Color.BLACK,false)
        MainActivity.qrCodeScanActInstance = this
    }

    /**
     * 设置状态栏的颜色 isLightBar true 为白底黑字，false为反过来，颜色为statusBarColor
     */
    fun setStatusBar(statusBarColor: Int, isLightBar: Boolean) {
        // 5.0以下的手机不做设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //设置windows标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = statusBarColor
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置windows标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = statusBarColor
            // 白底黑字，设置是否使用了浅色状态栏
            if (isLightBar) {
                val decorView = window.decorView
                val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                // The assignment replaces any other system UI flags with only the light-bar flag;
                // when isLightBar is false the flags stay as they were.
                decorView.systemUiVisibility = option
            }
        }
    }
}
