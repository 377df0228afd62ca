package cc.zuv.android.manager;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Identity and build facts of the device.
 */
public class DevMan {
	private final Context context;

	public DevMan(Context context) {
		this.context = context;
	}

	public String getAndroidID() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getVendorInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public String getDeviceInfo() {
		return Build.DEVICE + "/" + Build.PRODUCT + "/" + Build.HARDWARE;
	}

	public String getVersionInfo() {
		return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
	}
}
