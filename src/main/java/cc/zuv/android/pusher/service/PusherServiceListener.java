package cc.zuv.android.pusher.service;

/**
 * What the receivers and listeners tell the push service.
 */
public interface PusherServiceListener {
	void onConnect(boolean fromBroadcast);

	void onDisConn(boolean fromBroadcast);

	void onLocate(double lat, double lon, double alt, byte geotype, int mcc, int mnc, int cid, int lac, int bid, int sid, int nid);

	void onReaded(String seq);
}
