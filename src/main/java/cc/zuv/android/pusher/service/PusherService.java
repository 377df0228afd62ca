package cc.zuv.android.pusher.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.session.IoSession;

import cc.zuv.android.pusher.IPusher;
import cc.zuv.android.pusher.ui.application.PusherApplication;
import cc.zuv.android.pusher.ui.listener.PhoneStateChangeListener;
import cc.zuv.android.pusher.ui.receiver.ConnectivityReceiver;
import cc.zuv.android.pusher.ui.receiver.LocateUpdateReceiver;
import cc.zuv.android.pusher.ui.receiver.ReadedUpdateReceiver;
import cc.zuv.engine.push.client.PushClientEngine;
import cc.zuv.engine.push.client.PushClientListener;
import cc.zuv.engine.push.client.PushClientSession;
import cc.zuv.engine.push.message.ActiveReq;
import cc.zuv.engine.push.message.ActiveRes;
import cc.zuv.engine.push.message.BoardcastReq;
import cc.zuv.engine.push.message.BoardcastRes;
import cc.zuv.engine.push.message.DeviceRes;
import cc.zuv.engine.push.message.KickoffReq;
import cc.zuv.engine.push.message.KickoffRes;
import cc.zuv.engine.push.message.LocateRes;
import cc.zuv.engine.push.message.LocateWithBTS_Req;
import cc.zuv.engine.push.message.LocateWithBTS_Res;
import cc.zuv.engine.push.message.MessageReq;
import cc.zuv.engine.push.message.MessageRes;
import cc.zuv.engine.push.message.ReadRes;
import cc.zuv.engine.push.message.ReadedReq;
import cc.zuv.engine.push.message.ReadedRes;
import cc.zuv.engine.push.message.TransSmsReq;
import cc.zuv.engine.push.message.TransSmsRes;

import com.telrazo.net.Rop;
import com.telrazo.push.rop.NotificationReceiver;
import com.telrazo.sijibao.aidl.PushLogInterface;

/**
 * Keeps the push connection of the logged-in user: connects to the push host of the manifest,
 * registers the device and activates it for the user, hands each pushed message to the app
 * through NotifyService's binder and the notifier broadcasts, and reconnects when the network
 * comes back.
 */
public class PusherService extends Service implements PushClientListener, PusherServiceListener, IPusher {

	private static final String TAG = PusherService.class.getName();

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private PusherApplication app;
	private PushClientEngine engine;
	private String userCode;

	private ConnectivityReceiver connectivityReceiver;
	private LocateUpdateReceiver locateReceiver;
	private ReadedUpdateReceiver readedReceiver;
	private PhoneStateListener phoneListener;
	private PushLogInterface notifier;

	private final ServiceConnection notifyConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			notifier = PushLogInterface.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			notifier = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		app = (PusherApplication) getApplication();
		engine = new PushClientEngine(this, false, true, app.isUseSSL());

		connectivityReceiver = new ConnectivityReceiver(this);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		locateReceiver = new LocateUpdateReceiver(this);
		registerReceiver(locateReceiver, new IntentFilter("cc.zuv.pusher.ui.receiver.locate.update"));
		readedReceiver = new ReadedUpdateReceiver(this);
		registerReceiver(readedReceiver, new IntentFilter("cc.zuv.pusher.ui.receiver.readed.update"));
		phoneListener = new PhoneStateChangeListener(this);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			tm.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		}
		bindService(new Intent(this, NotifyService.class), notifyConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra("userCode") != null) {
			userCode = intent.getStringExtra("userCode");
		}
		connect();
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		unregisterReceiver(locateReceiver);
		unregisterReceiver(readedReceiver);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		unbindService(notifyConnection);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				PushClientSession.Instance().closeSession();
				engine.destory();
			}
		});
		worker.shutdown();
		super.onDestroy();
	}

	private void connect() {
		if (worker.isShutdown()) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				if (!PushClientSession.Instance().isConnected()) {
					Log.i(TAG, "connect " + app.getPushHost() + ":" + app.getPushPort() + " = "
							+ engine.connect(app.getPushHost(), app.getPushPort()));
				}
			}
		});
	}

	// ---- PushClientListener

	@Override
	public void onOpen(IoSession session) {
		PushClientSession.Instance().setSession(session);
		PushClientSession.Instance().sendDevice(app.getDevice());
		PushClientSession.Instance().sendActive(new ActiveReq(app.getDeviceCode(), userCode, Rop.getAppCode(), 4));
	}

	@Override
	public void onReceive(IoSession session, ActiveRes message) {
		Log.i(TAG, "activated " + app.getDeviceCode() + " for " + userCode);
	}

	@Override
	public void onReceive(IoSession session, DeviceRes message) {
		Log.i(TAG, "device registered");
	}

	@Override
	public void onReceive(IoSession session, LocateRes message) {
	}

	@Override
	public void onReceive(IoSession session, LocateWithBTS_Res message) {
	}

	@Override
	public void onReceive(IoSession session, MessageRes message) {
	}

	@Override
	public void onReceive(IoSession session, ReadedRes message) {
	}

	@Override
	public void onReceive(IoSession session, ReadRes message) {
	}

	@Override
	public MessageRes onReceive(IoSession session, MessageReq message) {
		PushLogInterface target = notifier;
		if (target != null) {
			try {
				target.sendMessage(message.getSeqStr(), app.getDeviceCode(), message.getFromAppCode(),
						message.getToAppCode(), message.getFromCode(), message.getToCode(), false,
						message.getType(), message.getData(), message.getExtra(), message.getCreateDate(),
						message.getTitle(), message.getSubTitle(), message.getOfflinedeliver());
			} catch (RemoteException e) {
				Log.e(TAG, "sendMessage", e);
			}
		}
		return new MessageRes(message.getSeq(), message.getVer(), userCode, Rop.getAppCode());
	}

	@Override
	public KickoffRes onReceive(IoSession session, KickoffReq message) {
		sendBroadcast(new Intent("cc.zuv.android.messager.notifier.kickoff")
				.putExtra("NOTIFICATION_SEQUENCE", message.getSeqStr())
				.putExtra("NOTIFICATION_CODE", message.getRet())
				.putExtra("NOTIFICATION_INFO", message.getInfo())
				.putExtra("NOTIFICATION_DATE", System.currentTimeMillis())
				.putExtra("PackageName", getPackageName()), getPackageName() + NotificationReceiver.PUSH_PERMISSION);
		return new KickoffRes(message.getSeq(), message.getVer());
	}

	@Override
	public BoardcastRes onReceive(IoSession session, BoardcastReq message) {
		sendBroadcast(new Intent("cc.zuv.android.messager.notifier.boardcast")
				.putExtra("NOTIFICATION_SEQUENCE", message.getSeqStr())
				.putExtra("NOTIFICATION_INFO", message.getInfo())
				.putExtra("NOTIFICATION_DATE", message.getTimestamp()), getPackageName() + NotificationReceiver.PUSH_PERMISSION);
		return new BoardcastRes(message.getSeq(), message.getVer());
	}

	@Override
	public TransSmsRes onReceive(IoSession session, TransSmsReq message) {
		sendBroadcast(new Intent("cc.zuv.android.messager.notifier.smstrans")
				.putExtra("NOTIFICATION_MOBILE", message.getMobile())
				.putExtra("NOTIFICATION_CONTENT", message.getContent())
				.putExtra("NOTIFICATION_DATE", message.getTimestamp()), getPackageName() + NotificationReceiver.PUSH_PERMISSION);
		return new TransSmsRes(message.getSeq(), message.getVer());
	}

	@Override
	public void onClose(IoSession session) {
		PushClientSession.Instance().setSession(null);
	}

	@Override
	public void onError(IoSession session, Throwable cause) {
		Log.e(TAG, "push error", cause);
	}

	// ---- PusherServiceListener

	@Override
	public void onConnect(boolean fromBroadcast) {
		connect();
	}

	@Override
	public void onDisConn(boolean fromBroadcast) {
		Log.i(TAG, "network lost");
	}

	@Override
	public void onLocate(double lat, double lon, double alt, byte geotype, int mcc, int mnc, int cid, int lac, int bid,
			int sid, int nid) {
		LocateWithBTS_Req req = new LocateWithBTS_Req();
		req.setVer((byte) 3);
		req.setDeviceCode(app.getDeviceCode());
		req.setDeviceType(4);
		req.setTimestamp(System.currentTimeMillis());
		req.setLatitude(lat);
		req.setLongitude(lon);
		req.setAltitude(alt);
		req.setGeoType(geotype);
		req.setMcc(mcc);
		req.setMnc(mnc);
		req.setCellid(cid);
		req.setLac(lac);
		req.setBid(bid);
		req.setSid(sid);
		req.setNid(nid);
		req.setUsercode(userCode);
		req.setAppcode(Rop.getAppCode());
		req.setUserType(app.getUserType());
		PushClientSession.Instance().sendLocateWithBTS(req);
	}

	@Override
	public void onReaded(String seq) {
		PushClientSession.Instance().sendReaded(new ReadedReq(seq));
	}
}
