/*
 * Application entry point that gathers push-connection settings and a device description when the
 * process starts. onCreate first reads the saved device code, then the push host, port and SSL
 * flag from the manifest meta-data, then builds a DeviceReq from telephony, Wi-Fi, screen and
 * package data, and finally sends a broadcast. The preference read must come before the device
 * step, because a stored code takes precedence over any freshly derived one. The IPusher getters
 * expose the results to other components.
 */
package cc.zuv.android.pusher.ui.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cc.zuv.android.manager.DevMan;
import cc.zuv.android.manager.PkgMan;
import cc.zuv.android.manager.TeleMan;
import cc.zuv.android.manager.WifiMan;
import cc.zuv.android.manager.WinMan;
import cc.zuv.android.pusher.IPusher;
import cc.zuv.engine.push.message.DeviceReq;

public class PusherApplication extends Application implements IPusher {

	public static final String SHARED_PREFERENCE_TAG_DEVICECODE = "d";
	public static final String SHARED_PREFERENCE_NAME = "pusher";

	private static final String TAG = PusherApplication.class.getName();

	private SharedPreferences m_preference;

	private DeviceReq m_device;

	private String m_devicecode;
	private String m_pushhost;
	private boolean m_usessl;
	private int m_pushport;

	@Override
	public void onCreate() {
		super.onCreate();

		// Must finish before startup so the fields are filled in before anything reacts to the
		// broadcast.
		initial();
		startup();

	}

	private void initial() {
		Log.d(TAG, "initial");

		parser_preference();
		parser_meta();
		parser_device();

	}

	private void startup() {

		// Announces that the application has started; the fields are already filled in by this
		// point.
		Intent intent = new Intent("cc.zuv.android.messager.action.message");
		sendBroadcast(intent);

	}

	private void parser_preference() {

		Log.d(TAG, "parser_preference");

		m_preference = getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

		// Without a stored code m_devicecode stays null, which lets parser_device derive one.
		if (m_preference.contains(SHARED_PREFERENCE_TAG_DEVICECODE)) {
			m_devicecode = m_preference.getString(SHARED_PREFERENCE_TAG_DEVICECODE, "");
		}
	}

	private void parser_meta() {

		Log.d(TAG, "parser_meta");

		String pkgname = this.getPackageName();

		PackageManager pm = getPackageManager();
		ApplicationInfo info;
		try {
			// Host, port and SSL come from the manifest meta-data; absent keys give null, 0 and
			// false through Bundle defaults.
			info = pm.getApplicationInfo(pkgname, PackageManager.GET_META_DATA);

			m_pushhost = info.metaData.getString("ROP_PUSHER_HOST");
			m_pushport = info.metaData.getInt("ROP_PUSHER_PORT");
			m_usessl = info.metaData.getBoolean("ROP_PUSHER_SSL");

			Log.d(TAG, "Push Server (" + pkgname + ") : " + m_pushhost + "(" + m_pushport + "), " + m_usessl);

		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, host stays null, port 0 and SSL false.
			Log.e(TAG, "Could not found package : " + pkgname);
		}

	}

	private void parser_device() {

		Log.d(TAG, "parser_device");

		TeleMan teleman = new TeleMan(this);
		DevMan devman = new DevMan(this);
		WifiMan wifiman = new WifiMan(this);

		String devicecode = teleman.getDeviceID();
		String emulatecode = devman.getAndroidID();
		String subscriber = teleman.getSubscriberID();
		String netcardmac = wifiman.getMacAddress();
		String netcardip = wifiman.getIpAddress();
		String screeninfo = (new WinMan(this)).getScreenInfo();
		String venderinfo = devman.getVendorInfo();
		String phonenum = teleman.getPhoneNumber();
		int vercode = (new PkgMan(this)).getVerCode(this.getPackageName());

		// Fallback chain for the device code: stored value, then telephony device ID, then "AND-"
		// plus the Android ID, then "EMU-" plus the Wi-Fi MAC. For example, with no stored code,
		// an empty device ID and Android ID "abc", the code becomes "AND-abc" and the MAC step is
		// skipped.
		if (IsEmpty(m_devicecode) && NotEmpty(devicecode)) {
			m_devicecode = devicecode;
		}

		if (IsEmpty(m_devicecode) && NotEmpty(emulatecode)) {
			m_devicecode = "AND-" + emulatecode;
		}

		if (IsEmpty(m_devicecode) && NotEmpty(netcardmac)) {
			m_devicecode = "EMU-" + netcardmac;
		}

		// The chosen code is saved synchronously so the next start reuses it; if every source is
		// empty, nothing is written.
		if (null != m_preference && NotEmpty(m_devicecode)) {
			SharedPreferences.Editor editor = m_preference.edit();
			editor.putString(SHARED_PREFERENCE_TAG_DEVICECODE, m_devicecode);
			editor.commit();
		}

		m_device = new DeviceReq();
		m_device.setDeviceCode(m_devicecode);

		m_device.setEmulateCode(emulatecode);
		m_device.setDeviceName(venderinfo);
		// 4 = Android device type
		m_device.setDeviceType(4);
		m_device.setScriberCode(subscriber);
		m_device.setDeviceInfo(devman.getDeviceInfo());
		m_device.setVendorInfo(venderinfo);
		m_device.setSystemInfo(devman.getVersionInfo());
		m_device.setScreenInfo(screeninfo);
		m_device.setNetcardMac(netcardmac);
		m_device.setNetcardIP(netcardip);
		m_device.setPhoneNumber(phonenum);
		m_device.setPlatVerCode(vercode);

		// Logs the raw telephony ID rather than the chosen m_devicecode, so the two may differ.
		Log.i(TAG, "device : " + devicecode + "/" + subscriber + "," + emulatecode + "," + netcardmac + "," + phonenum + "," + netcardip);

	}

	/**
	 * Whitespace-only strings count as empty, so "  " never becomes a device code.
	 */
	public boolean NotEmpty(String v) {
		return (v != null && v.trim().length() > 0);
	}

	public boolean IsEmpty(String v) {
		return (v == null || v.trim().length() == 0);
	}

	public String getPushHost() {
		return this.m_pushhost;
	}

	public int getPushPort() {
		return this.m_pushport;
	}

	public boolean isUseSSL() {
		return this.m_usessl;
	}

	public int getUserType() {
		return 0;
	}

	public String getAPPCode() {
		return " ";
	}

	public DeviceReq getDevice() {
		return m_device;
	}

	public String getDeviceCode() {
		return m_devicecode;
	}

}
