/*
 * Accepts push logs and push messages over a bound AIDL interface and hands them to the rest of
 * the app. A log string is wrapped as a PushLog, added to the PushLog store, then posted to the
 * event bus on the main thread. A message's fields are packed into a MessageReq, converted to the
 * app's Message type through toMessage, given its notification text and offline flag, and added to
 * the MessageDispatcher queue.
 */
package cc.zuv.android.pusher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import cc.zuv.engine.push.message.MessageReq;

import com.telrazo.push.rop.MessageDispatcher;
import com.telrazo.push.rop.NotificationReceiver;
import com.telrazo.sijibao.aidl.PushLogInterface;
import com.telrazo.sijibao.bean.Message;
import com.telrazo.sijibao.bean.PushLog;
import com.telrazo.sijibao.utl.BusProvider;

public class NotifyService extends Service {

	/**
	 * Binder implementation returned to every client from onBind; both methods run on whatever
	 * thread the binder call arrives on.
	 */
	private final PushLogInterface.Stub mBinder = new PushLogInterface.Stub() {

		@Override
		public void sendPushLog(final String log) throws RemoteException {

			final PushLog pushlog = new PushLog(log);

			// Stored before the bus event is posted, so the log is already in the store when
			// main-thread subscribers react.
			PushLog.add(pushlog);

			// Remote binder calls can arrive on a binder thread, so the bus post is moved onto the
			// main looper's thread.
			Handler mainHandler = new Handler(NotifyService.this.getMainLooper());

			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					BusProvider.getInstance().post(pushlog);
				}
			});

		}

		@Override
		public void sendMessage(String seq, String dcode, String fappcode, String tappcode, String fcode, String tcode, boolean multi,
				int type, String data, String extra, long date, String notifyTitle, String notifyContent, byte offlinedeliver)
				throws RemoteException {

			MessageReq encmessage = new MessageReq(dcode);

			encmessage.setSeqStr(seq);
			encmessage.setFromAppCode(fappcode);
			encmessage.setToAppCode(tappcode);
			encmessage.setFromCode(fcode);
			encmessage.setToCode(tcode);
			encmessage.setMulti(multi);
			encmessage.setType(type);
			encmessage.setData(data);
			encmessage.setExtra(extra);
			encmessage.setCreateDate(date);

			Message message = toMessage(encmessage, NotifyService.this.getBaseContext());

			// A null conversion drops the message: it is neither given notification text nor
			// queued.
			if (message != null) {

				message.notifyTitle = notifyTitle;
				message.notifyContent = notifyContent;
				message.offlinedeliver = offlinedeliver;

				MessageDispatcher.getMessageQueue(NotifyService.this.getBaseContext()).add(message);
			}

		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * 单条消息的应用层转换接口
	 * 
	 * @param encmessage
	 * @param context
	 * @return Message
	 */
	public static Message toMessage(MessageReq encmessage, Context context) {
		
		// Conversion is delegated entirely to NotificationReceiver; its null result is what
		// sendMessage treats as "drop".
		Message message = NotificationReceiver.toMessagesijibao(encmessage);		
		return message;		

	}

}
