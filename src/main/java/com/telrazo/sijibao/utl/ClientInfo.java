/*
 * Gathers the device ID, screen size, Android release and app code at the time build is called
 * into a plain holder. build leaves longitude and latitude at 0.0.
 */
package com.telrazo.sijibao.utl;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import utils.Utils;

/**
 * What the backend is told about this device and app.
 */
public class ClientInfo {
    public String deviceCode;
    public String screen;
    public String systemVersion;
    public String version;
    public double longitude;
    public double latitude;

    public static ClientInfo build(Context context) {
        ClientInfo info = new ClientInfo();
        info.deviceCode = Utils.getDeviceId(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The screen is recorded as width*height in pixels, for example 1080*1920.
        info.screen = dm.widthPixels + "*" + dm.heightPixels;
        info.systemVersion = Build.VERSION.RELEASE;
        info.version = Utils.getAppCode(context);
        return info;
    }
}
