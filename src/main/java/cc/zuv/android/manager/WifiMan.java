package cc.zuv.android.manager;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi card's address; null where there is none.
 */
public class WifiMan {
	private final WifiManager wm;

	public WifiMan(Context context) {
		wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private WifiInfo info() {
		try {
			return wm == null ? null : wm.getConnectionInfo();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public String getMacAddress() {
		WifiInfo info = info();
		return info == null ? null : info.getMacAddress();
	}

	/** The IPv4 address as dotted text. */
	public String getIpAddress() {
		WifiInfo info = info();
		if (info == null) {
			return null;
		}
		int ip = info.getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}
}
