/*
 * Turns a location-update broadcast into a call on the pusher service listener. It reads
 * coordinates, a geo type and cell identifiers from the intent extras and passes them to onLocate.
 * Broadcasts with any other action are logged and ignored.
 */
package cc.zuv.android.pusher.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cc.zuv.android.pusher.IPusher;
import cc.zuv.android.pusher.service.PusherServiceListener;

public class LocateUpdateReceiver extends BroadcastReceiver implements IPusher {

	private static final String TAG = LocateUpdateReceiver.class.getName();

	private PusherServiceListener m_listener;

	public LocateUpdateReceiver(PusherServiceListener listener) {
		this.m_listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		Log.i(TAG, "LocateReceiver.onReceive() action=" + action);

		// Only this action is handled; every other action is only logged.
		if ("cc.zuv.pusher.ui.receiver.locate.update".equals(action)) {

			// Missing extras fall back to 0, so an absent value is indistinguishable from a real
			// zero. An intent carrying only latitude and longitude yields altitude 0, geo type 1
			// and all cell identifiers 0.
			double lat = intent.getDoubleExtra("NOTIFICATION_LAT", 0);
			double lon = intent.getDoubleExtra("NOTIFICATION_LON", 0);
			double alt = intent.getDoubleExtra("NOTIFICATION_ALT", 0);
			byte geotype = intent.getByteExtra("NOTIFICATION_GEOTYPE", (byte) 1);
			int mcc = intent.getIntExtra("NOTIFICATION_MCC", 0);
			int mnc = intent.getIntExtra("NOTIFICATION_MNC", 0);
			int lac = intent.getIntExtra("NOTIFICATION_LAC", 0);
			int cid = intent.getIntExtra("NOTIFICATION_CID", 0);
			int bid = intent.getIntExtra("NOTIFICATION_BID", 0);
			int sid = intent.getIntExtra("NOTIFICATION_SID", 0);
			int nid = intent.getIntExtra("NOTIFICATION_NID", 0);

			// The argument order here is cid before lac, the reverse of the order the extras are
			// read in.
			m_listener.onLocate(lat, lon, alt, geotype, mcc, mnc, cid, lac, bid, sid, nid);

		}

	}

}
