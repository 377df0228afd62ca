/*
 * Forwards a "read" broadcast to the pusher service listener with the message sequence taken from
 * the intent. Other actions are only logged.
 */
package cc.zuv.android.pusher.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cc.zuv.android.pusher.IPusher;
import cc.zuv.android.pusher.service.PusherServiceListener;

public class ReadedUpdateReceiver extends BroadcastReceiver implements IPusher {

	private static final String TAG = ReadedUpdateReceiver.class.getName();

	private PusherServiceListener m_listener;

	public ReadedUpdateReceiver(PusherServiceListener listener) {
		this.m_listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		Log.i(TAG, "ReadedUpdateReceiver.onReceive() action=" + action);

		if ("cc.zuv.pusher.ui.receiver.readed.update".equals(action)) {
			// Null when the extra is absent; it is passed on to onReaded unchanged.
			String seq = intent.getStringExtra("NOTIFICATION_SEQUENCE");
			m_listener.onReaded(seq);
		}

	}

}
