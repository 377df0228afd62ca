/*
 * Reacts to connectivity broadcasts by telling the pusher service to connect or disconnect. For
 * each broadcast it logs the mobile, Wi-Fi and active network details, then reports a connection
 * when the active network is connected. It reports a disconnection only when both mobile and Wi-Fi
 * are known and both are disconnected.
 */
package cc.zuv.android.pusher.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cc.zuv.android.pusher.service.PusherServiceListener;

public class ConnectivityReceiver extends BroadcastReceiver {

	private static final String TAG = ConnectivityReceiver.class.getName();

	private PusherServiceListener m_listener;

	public ConnectivityReceiver(PusherServiceListener listener) {
		this.m_listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		Log.d(TAG, "Action=" + action);

		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// The active network is null when no network is up; the null checks below cover that case.
		NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();

		// getNetworkInfo returns null for a network type the device lacks, so either of these may
		// be null.
		NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (null != mobNetInfo) {
			NetworkInfo("Mobile ", mobNetInfo);
		}
		if (null != wifiNetInfo) {
			NetworkInfo("Wifi ", wifiNetInfo);
		}
		if (null != activeNetInfo) {
			NetworkInfo("Active ", activeNetInfo);
		}

		// A connected active network wins regardless of which type it is; onConnect receives true.
		if (activeNetInfo != null && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			Log.i(TAG, "Network connected");
			m_listener.onConnect(true);
		} else if ((null != mobNetInfo && null != wifiNetInfo) && (mobNetInfo.getState() == NetworkInfo.State.DISCONNECTED) && wifiNetInfo.getState() == NetworkInfo.State.DISCONNECTED) {
			Log.i(TAG, "Network unavailable");
			m_listener.onDisConn(true);
		}

	}

	/**
	 * Logs type, subtype, reason, extra info and state for one network, prefixed by the given tag.
	 */
	private void NetworkInfo(String tag, NetworkInfo netinfo) {

		Log.d(TAG, tag + "Network Type=" + netinfo.getTypeName() + "-" + netinfo.getType());
		Log.d(TAG, tag + "Network SubType=" + netinfo.getSubtypeName() + "-" + netinfo.getSubtype());
		Log.d(TAG, tag + "Network Reason=" + netinfo.getReason() + ", Extra=" + netinfo.getExtraInfo());
		Log.d(TAG, tag + "Network State=" + netinfo.getState() + ", DetailState=" + netinfo.getDetailedState());

	}

}
