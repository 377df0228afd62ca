/*
 * Builds a string map of device, network and app attributes for tracking requests, plus helpers
 * for screen size and a random UUID. getTrackParams gathers its values by calling getDeviceId,
 * isWifi, getImei and getAppCode, each reading from the given Context's services. getDeviceId
 * caches the Android ID in a static field shared by all calls, so once a non-empty value is read
 * the settings lookup is skipped.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Utils {

    /**
     * Starts empty so the first getDeviceId call fetches the Android ID; once non-empty it stays
     * set for the life of the process.
     */
    private static String ANDROID_ID = "";

    public static Map<String, String> getTrackParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getDeviceId(context));
        // Yields "1" when the active network is Wi-Fi and "2" for any other network or none.
        params.put("net", (isWifi(context) ? 1 : 2) + "");
        params.put("mct", Build.BRAND);
        params.put("mt", Build.MODEL);
        params.put("imie", getImei(context));
        params.put("dvc", Build.BRAND);
        params.put("osv", Build.VERSION.RELEASE);
        // jvr and bld both carry the same SDK_INT, for example "28" on API 28.
        params.put("jvr", Build.VERSION.SDK_INT + "");
        params.put("apv", getAppCode(context));
        params.put("ust", "10");
        params.put("bld", Build.VERSION.SDK_INT + "");
        params.put("osp", "android");
        return params;
    }

    public static String getDeviceId(Context context) {
        StringBuilder id = new StringBuilder();
        try {
            // Re-queries only while the cache is null or empty, so an empty lookup is retried on
            // every call.
            if (!(ANDROID_ID != null && ANDROID_ID.length() > 0)) {
                ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (ANDROID_ID != null && ANDROID_ID.length() > 0) {
                id.append(ANDROID_ID);
                return id.toString();
            }
            // Reached only when no Android ID is available; the Wi-Fi MAC address is tried next.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String wifiId = wifiInfo.getMacAddress();
            if (!TextUtils.isEmpty(wifiId)) {
                id.append(wifiId);
                return id.toString();
            }
        } catch (Exception e) {
            // Only a thrown exception produces a random UUID, and a new one on each such call; if
            // both lookups return empty without throwing, the result is an empty string.
            e.printStackTrace();
            id.append(getUUID());
        }
        return id.toString();
    }

    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is false.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAppCode(Context mContext) {
        PackageManager unpm = mContext.getPackageManager();
        PackageInfo pckInfo;
        // Stays empty when the package lookup fails.
        String versionCode = "";
        try {
            pckInfo = unpm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pckInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getImei(Context context) {
        String mImei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // From API 29 on, a fixed message string is returned instead of an identifier.
            if (Build.VERSION.SDK_INT >= 29) {
                return "Q不允许获取imei";
            } else {
                try {
                    // Any exception leaves mImei empty; without a TelephonyManager the empty
                    // string is returned too.
                    mImei = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    
                }
            }

        }
        return mImei;
    }
}
