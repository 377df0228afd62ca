/*
 * Flutter host activity that registers the generated plugins and a FlutterChannel, then routes
 * activity results to that channel by request code. It also runs a camera permission flow that
 * ends in a ZXing QR scan. requestPermission either starts the scan at once or asks the user,
 * optionally after an explanatory dialog. onRequestPermissionsResult finishes the flow only while
 * fromQrCodePermissionRequest is set. Every successful path goes through setPermissionOprate,
 * which starts the scan.
 */
package com.sollefen.flutter_sjbacquirer

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.zxing.integration.android.IntentIntegrator
import com.telrazo.sijibao.ordertool.widget.TwoBtnDialog
import com.tencent.bugly.beta.Beta
import com.sollefen.flutter_sjbacquirer.channel.FlutterChannel

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {

    companion object {
        var qrCodeScanActInstance: QrcodeScanAct? = null
        val REQUST_FIREWALL_CODE = 0x88
        val REQUST_CHOOSE_TIME_CODE = 0x12
    }

    /**
     * Null until configureFlutterEngine runs, which is why every use below goes through ?. or a
     * null check.
     */
    var flutterChannel: FlutterChannel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks Bugly's Beta module to check for an app upgrade each time the activity is created.
        Beta.checkUpgrade(false, false)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        flutterChannel = FlutterChannel.registerWith(this, flutterEngine)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so cancelled results are forwarded too, with data possibly
        // null.
        when (requestCode) {
            REQUST_FIREWALL_CODE -> flutterChannel?.onFireWall(data)
            REQUST_CHOOSE_TIME_CODE -> {
                if (flutterChannel!=null) {
                    // If data is null, all three values are null; if only an extra is missing, the
                    // times fall back to 0.
                    val timeType = data?.getStringExtra("time")
                    val startTime = data?.getLongExtra("startTime", 0)
                    val endTime = data?.getLongExtra("endTime", 0)
                    flutterChannel?.onChooseTime(timeType, startTime, endTime)
                }
            }
            // Request code 113 triggers cropImage without passing the result data on.
            113 -> flutterChannel?.cropImage()
        }
    }

    /**
     * Set only by requestCameraPermission and cleared once a permission result arrives, so results
     * of unrelated permission requests do not start a scan.
     */
    var fromQrCodePermissionRequest = false
    fun requestCameraPermission() {
        fromQrCodePermissionRequest = true
        requestPermission(arrayOf(Manifest.permission.CAMERA), "允许收单员使用本地相机权限，功能才可正常使用")
    }

    /**
     * Shared by every request here; onRequestPermissionsResult does not check the code and relies
     * on the flag above.
     */
    var REQUEST_PERMISSION_CODE = 1000
    /**
     * 授权操作
     *
     * @param permission
     * @param hintText 弹框提示信息，例如：需要XXX权限，功能才可正常使用
     */
    fun requestPermission(permission: Array<String>, hintText: String) {
        //1检查SDK版本
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //2检查权限是否缺失
            if (!needRequestPermission(permission)) {
                // Everything is already granted, so the scan starts without any prompt.
                setPermissionOprate(true)
            } else {
                //2.1用户之前拒绝过且未选择不再提醒的情况
                if (showPermissionDialog(permission)) {
                    val dialog = TwoBtnDialog(this.getActivity())
                    dialog.setTitle("提示")
                    dialog.setMessage(hintText)
                    dialog.setPositiveBtn("允许", object : TwoBtnDialog.OnBtnClickLisenner {
                        override fun OnBtnClick(di: DialogInterface) {
                            //请求权限
                            requestPermissions(permission, REQUEST_PERMISSION_CODE)
                        }
                    })
                    dialog.setNegativeBtn("拒绝", object : TwoBtnDialog.OnBtnClickLisenner {
                        override fun OnBtnClick(di: DialogInterface) {
                            setPermissionOprate(false)
                        }
                    })
                    dialog.show()
                } else {
                    // On a first request, or after "don't ask again", the system handles it
                    // directly; a silent denial still arrives in onRequestPermissionsResult and
                    // shows the failure toast.
                    requestPermissions(permission, REQUEST_PERMISSION_CODE)
                }
            }
        } else {
            // Below Android M permissions are granted at install time, so no runtime check is
            // needed.
            setPermissionOprate(true)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The scan starts only if the user granted the camera.
        if (fromQrCodePermissionRequest) {
            // An empty result array, as in an interrupted request, counts as a denial; for example
            // [GRANTED] starts the scan and [DENIED] shows the toast.
            setPermissionOprate(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            fromQrCodePermissionRequest = false
        }
    }

    /**
     * true starts a ZXing scan through IntentIntegrator; false only informs the user with a toast.
     */
    fun setPermissionOprate(isSuccess: Boolean) {
        if (isSuccess) {
            // 赋予权限
            IntentIntegrator(this).initiateScan()
        } else {
            // 不赋予权限
             toastInfo("打开相机失败")
        }

    }

    fun toastInfo(info: String) {
        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }



    /**
     * 检查是否需要赋予权限
     * @param permission
     * @return
     */
    fun needRequestPermission(permission: Array<String>): Boolean {
        // Returns true at the first permission not granted, and false only after the last one
        // passes; for [CAMERA] granted, i=0 equals size-1 and gives false. An empty array skips
        // the loop and returns true.
        for (i in 0 until permission.size) {
            // 检查当前权限是否已经授权过
            val hasP = ContextCompat.checkSelfPermission(getActivity(), permission[i])
            if (hasP != PackageManager.PERMISSION_GRANTED) {
                return true
            } else {
                if (i == permission.size - 1) {
                    return false
                }
            }
        }
        return true
    }
    /**
     * 是否显示对话框
     * @param permissionArray
     * @return
     */
    fun showPermissionDialog(permissionArray: Array<String>): Boolean {
        // One permission needing a rationale is enough to show the dialog for the whole set.
        for (per in permissionArray) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), per)) {
                return true
            }
        }
        return false
    }
}
