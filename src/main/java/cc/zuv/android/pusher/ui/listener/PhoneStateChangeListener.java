/*
 * Watches the phone's mobile data state and asks the pusher service to connect when data becomes
 * connected. Every state change is logged with a readable label, but only DATA_CONNECTED reaches
 * the listener.
 */
package cc.zuv.android.pusher.ui.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import cc.zuv.android.pusher.service.PusherServiceListener;

public class PhoneStateChangeListener extends PhoneStateListener {

	private static final String TAG = PhoneStateChangeListener.class.getName();

	private PusherServiceListener m_listener;

	public PhoneStateChangeListener(PusherServiceListener listener) {
		this.m_listener = listener;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		super.onDataConnectionStateChanged(state);

		Log.d(TAG, "State = " + state + "," + getState(state));

		// Only DATA_CONNECTED calls the listener, always with false; disconnect and suspend states
		// are just logged.
		switch (state) {
		case TelephonyManager.DATA_CONNECTED: // 手机当前数据连接状态
			m_listener.onConnect(false);
			break;
		}
	}

	/**
	 * Maps a TelephonyManager data-state constant to a label for logging; any other value gives
	 * "DATA_<UNKNOWN>".
	 */
	private String getState(int state) {
		String dataState;

		switch (state) {
		case TelephonyManager.DATA_DISCONNECTED:
			dataState = "DATA_DISCONNECTED";
			break;
		case TelephonyManager.DATA_CONNECTING:
			dataState = "DATA_CONNECTING";
			break;
		case TelephonyManager.DATA_CONNECTED:
			dataState = "DATA_CONNECTED";
			break;
		case TelephonyManager.DATA_SUSPENDED:
			dataState = "DATA_SUSPENDED";
			break;
		default:
			dataState = "DATA_<UNKNOWN>";
			break;
		}

		return dataState;
	}

}
