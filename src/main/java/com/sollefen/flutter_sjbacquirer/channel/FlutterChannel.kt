/*
 * Connects a Flutter method channel named "native" to native Android screens and helpers.
 * registerWith builds the handler and attaches it to the engine's Dart executor, and onMethodCall
 * then dispatches on the method name. RSA encryption, tracking parameters and image saving reply
 * at once. Crop, scan, captcha and time selection store the reply in the shared companion result
 * and start an activity. cropImage, onFireWall and onChooseTime later deliver the outcome through
 * that stored reply, so they do nothing unless a matching call stored one first.
 */
package com.sollefen.flutter_sjbacquirer.channel

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import com.alvizo.cropdemo.camera.AppSdkFactory
import com.alvizo.cropdemo.camera.CameraActivity
import com.tencent.captchasdk.TCaptchaPopupActivity
import com.sollefen.flutter_sjbacquirer.MainActivity
import com.sollefen.flutter_sjbacquirer.OrderMapActivity
import com.sollefen.flutter_sjbacquirer.SelectTimeActivity
import com.sollefen.flutter_sjbacquirer.SinglePointMapActivity

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

import utils.RSAUtils
import utils.Utils

class FlutterChannel(private val activity: MainActivity) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(methodCall: MethodCall, reply: MethodChannel.Result) {
        //防止上一个有残留
        result?.run {
            result = null
        }
        // An open scan screen held by MainActivity is closed and released before any method is
        // handled, whatever its name.
        if (MainActivity.qrCodeScanActInstance != null) {
            MainActivity.qrCodeScanActInstance?.finish()
            MainActivity.qrCodeScanActInstance = null
        }

        if (methodCall.method == "cropImage") {
            //此处弹出原生页面进行picture裁剪
            result = reply
            // Crop output goes under the sdy_order folder in external storage; mkdirs creates it
            // on first use.
            val outTOCPath = Environment.getExternalStorageDirectory().absolutePath + "/sdy_order/"
            val parent = File(outTOCPath)
            if (!parent.exists()) {
                parent.mkdirs()
            }
            val factory = AppSdkFactory(activity.application)
            val intent =
                CameraActivity.newIntent(
                    activity,
                    factory,
                    parent.absolutePath,
                    "camera-prefs",
                    true
                )
            // The name carries the current millisecond time, as in crop_<millis>.png; cropImage
            // later answers with this same path.
            pageFilePath =
                Environment.getExternalStorageDirectory().absolutePath + "/sdy_order/" + "crop_" + System.currentTimeMillis() + ".png"
            intent.putExtra("fileUrl", pageFilePath)//pagePath
            intent.putExtra("orderNum", "-------")
            intent.putExtra("userCode", "123123")
            // Request code 113 marks this launch in the activity result.
            activity.startActivityForResult(
                intent,
                113
            )
        } else if (methodCall.method == OPEN_SCAN) {
            result = reply
            // The reply is kept and is not answered anywhere in this handler.
            activity.requestCameraPermission()
        } else if (methodCall.method == ORDER_MAP) {
            //清单订单相关导航
            val arguments = methodCall.arguments as Map<String, String?>
            val intent = Intent(activity, OrderMapActivity::class.java)
            // toString on a missing "data" entry passes the text "null", while a missing name or
            // plot passes a null extra.
            intent.putExtra("data", arguments["data"].toString())
            intent.putExtra("name", arguments["name"])
            intent.putExtra("plot", arguments["plot"])
            activity.startActivity(intent)
        } else if (methodCall.method == SINGLE_MAP) {
            val arguments = methodCall.arguments as Map<String, String>
            val intent = Intent(activity, SinglePointMapActivity::class.java)
            intent.putExtra("name", arguments["name"])
            intent.putExtra("plot", arguments["plot"])
            intent.putExtra("latitude", arguments["latitude"])
            intent.putExtra("longitude", arguments["longitude"])
            activity.startActivity(intent)
        } else if (methodCall.method == RSA_ENCRYPT) {
            // Arguments are a positional list: index 0 is the plaintext and index 1 the public
            // key, so a shorter list throws.
            val arguments = methodCall.arguments as List<String>
            val content = arguments[0]
            val publicKey = arguments[1]
            // Kotlin's toByteArray encodes the text as UTF-8.
            val array = content.toByteArray()
            reply.success(RSAUtils.base64EncryptByPublicKey(array, publicKey).toString())
        } else if (methodCall.method == TRACK_PARAMS) {
            reply.success(Utils.getTrackParams(activity.applicationContext))
        } else if (methodCall.method == FIREWALL) {
            result = reply
            val intent = Intent(activity, TCaptchaPopupActivity::class.java)
            intent.putExtra("appid", "YOUR_CAPTCHA_APP_ID")
            activity.startActivityForResult(intent, MainActivity.REQUST_FIREWALL_CODE)
        } else if (methodCall.method == CHOOSE_TIME) {
            result = reply
            val intent = Intent(activity, SelectTimeActivity::class.java)
            activity.startActivityForResult(intent, MainActivity.REQUST_CHOOSE_TIME_CODE)
        } else if (methodCall.method == D_IMAGE) {
            // A missing imageBytes or quality returns without sending any reply.
            val bytes = methodCall.argument<ByteArray>("imageBytes") ?: return
            val quality = methodCall.argument<Int>("quality") ?: return
            //保存图片
            var fos: FileOutputStream?
            val path = activity.applicationContext.getExternalFilesDir(null)?.absolutePath
            // The file name is the millisecond time, so saves made in different milliseconds get
            // distinct files.
            val fileName = System.currentTimeMillis().toString()
            val f = File(path!!)
            if (!f.exists()) {
                f.mkdirs()
            }

            try {
                fos = FileOutputStream("$path/$fileName.jpg")
                val btp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                // quality goes straight to JPEG compression, whose scale runs from 0 to 100.
                btp.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                fos.flush()
                fos.close()
                //插入图库
                try {
                    // The saved file is also added to the gallery; a FileNotFoundException there
                    // is only logged and saving goes on.
                    MediaStore.Images.Media.insertImage(
                        activity.applicationContext.contentResolver,
                        "$path/$fileName.jpg", fileName, null
                    )
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                //保存图片后发送广播通知更新数据库
                val uri = Uri.fromFile(File("$path/$fileName.jpg"))
                // The media scanner broadcast makes the new file visible to other apps' views of
                // storage.
                activity.applicationContext.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        uri
                    )
                )
                btp.recycle()
                reply.success("$path/$fileName.jpg")
            } catch (e: IOException) {
                e.printStackTrace()
                reply.error("d_image", e.message, null)
            }
        }
    }

    /**
     * Answers the stored reply with the path chosen at launch, and does not clear result
     * afterwards.
     */
    fun cropImage() {
        result?.success(pageFilePath)
    }

    fun onFireWall(data: Intent?) {
        // retJson holds the captcha outcome; only a "ret" of 0 yields a list of ticket then
        // randstr, and every other value, including -1001, answers null.
        val jsonObject = JSONObject(data?.getStringExtra("retJson"))
        when (jsonObject.getInt("ret")) {
            0 -> {
                val ticket = jsonObject.getString("ticket")
                val randString = jsonObject.getString("randstr")
                val list = ArrayList<String>()
                list.add(ticket)
                list.add(randString)
                result?.success(list)
            }
            -1001 -> {
                result?.success(null)
            }
            else -> {//结果错误
                result?.success(null)
            }
        }
        // Clearing result makes a second callback a no-op.
        result = null
    }

    /**
     * Only non-null values enter the map, and the longs become decimal text; for example,
     * startTime 1500 with time and endTime null answers {startTime: "1500"}.
     */
    fun onChooseTime(time: String?, startTime: Long?, endTime: Long?) {
        val map = HashMap<String, String>()
        time?.run {
            map["time"] = this
        }
        startTime?.run {
            map["startTime"] = this.toString()
        }
        endTime?.run {
            map["endTime"] = this.toString()
        }
        result?.success(map)
        result = null
    }


    /**
     * Set on each cropImage call and read by cropImage().
     */
    var pageFilePath: String? = null

    companion object {
        private var channel: MethodChannel? = null
        val FLUTTER_CHANNEL_NAME = "native"
        /**
         * This lives in the companion, so the pending reply is shared by every handler instance,
         * not owned by one.
         */
        var result: MethodChannel.Result? = null
        var OPEN_SCAN = "openScan"
        var ORDER_MAP = "orderMap"
        var RSA_ENCRYPT = "rsa_encrypt"
        var TRACK_PARAMS = "trackParam"
        var FIREWALL = "firewall"
        var CHOOSE_TIME = "choose_time"
        var SINGLE_MAP = "singleMap"
        var D_IMAGE = "d_image"


        /**
         * Creates the handler, binds it to the "native" channel on the engine's Dart executor, and
         * returns it so the activity can forward results to it.
         */
        fun registerWith(activity: MainActivity, flutterEngine: FlutterEngine): FlutterChannel {
            val channelHandler = FlutterChannel(activity)
            channel = MethodChannel(flutterEngine.dartExecutor, FLUTTER_CHANNEL_NAME)
            channel!!.setMethodCallHandler(channelHandler)//设置getFlutterEngine接收端的监听;两端可以相互通信
            return channelHandler
        }
    }


}
