package cc.zuv.android.manager;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Telephony facts of the device; null where the system gives none or refuses.
 */
public class TeleMan {
	private final TelephonyManager tm;

	public TeleMan(Context context) {
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getDeviceID() {
		try {
			return tm == null ? null : tm.getDeviceId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public String getSubscriberID() {
		try {
			return tm == null ? null : tm.getSubscriberId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public String getPhoneNumber() {
		try {
			return tm == null ? null : tm.getLine1Number();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
