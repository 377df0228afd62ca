package com.telrazo.net;

import android.content.Context;

import com.telrazo.sijibao.ordertool.constant.AppConfig;
import com.telrazo.sijibao.ordertool.constant.FileUploadConfig;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;

/**
 * Where the backend is. BASE_URL starts at the configured router and is replaced by the site URL
 * that the backend reports.
 */
public class Rop {
    public static String BASE_URL = NetworkConfig.ROUTER_URL;

    /** The full URL of a file path the backend gave; a full URL stays as it is. */
    public static String getUrl(Context context, String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return NetworkConfig.HOST + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String getIP() {
        return FileUploadConfig.getFileUploadIp();
    }

    public static int getFilePort() {
        return FileUploadConfig.getFileUploadPort();
    }

    public static String getAppCode() {
        return AppConfig.getAppCode();
    }
}
