/*
 * Application class that sets up Bugly crash reporting once at process start, before any activity.
 */
package com.sollefen.flutter_sjbacquirer

import com.tencent.bugly.Bugly

import io.flutter.app.FlutterApplication

class MyApp: FlutterApplication() {
    override fun onCreate() {
        super.onCreate()
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", true)
    }
}
