/*
 * Turns push broadcasts into app actions, choosing the work by intent action. A message broadcast
 * tagged with this app's package is rebuilt as a MessageReq, announced on the bus as an
 * ActiviteEvent, converted by toMessage, and queued on MessageDispatcher. A kickoff broadcast
 * re-broadcasts a logout action under the push permission. The smstrans and activite broadcasts
 * post events to BusProvider, and boardcast only logs. The package name is cached in a static
 * field on first use and also decides which conversion toMessage applies.
 */
package com.telrazo.push.rop;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cc.zuv.android.pusher.IPusher;
import cc.zuv.android.pusher.ui.listener.ActiviteEvent;
import cc.zuv.android.pusher.ui.listener.TransSmsReq2;
import cc.zuv.engine.push.message.BoardcastReq;
import cc.zuv.engine.push.message.KickoffReq;
import cc.zuv.engine.push.message.MessageReq;

import com.telrazo.net.Rop;
import com.telrazo.sijibao.bean.Message;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver implements
		IPusher {

	private static final String TAG = NotificationReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		Log.d(TAG, "NotificationReceiver.onReceive() action=" + action);
		if ("cc.zuv.android.messager.notifier.message".equals(action)) {

			String seq = intent
					.getStringExtra("NOTIFICATION_SEQUENCE");
			String dcode = intent
					.getStringExtra("NOTIFICATION_DEVICE_CODE");
			String fappcode = intent
					.getStringExtra("NOTIFICATION_FROM_APPCODE");
			String tappcode = intent
					.getStringExtra("NOTIFICATION_TO_APPCODE");

			String fcode = intent
					.getStringExtra("NOTIFICATION_FROM_CODE");
			String tcode = intent
					.getStringExtra("NOTIFICATION_TO_CODE");

			boolean multi = intent
					.getBooleanExtra("NOTIFICATION_MULTI", false);

			// A missing type defaults to 0, which matches no branch in toMessagesijibao, so such a
			// message is dropped.
			int type = intent.getIntExtra("NOTIFICATION_TYPE", 0);

			String data = intent.getStringExtra("NOTIFICATION_DATA");

			String extra = intent
					.getStringExtra("NOTIFICATION_EXTRA");

			long date = intent
					.getLongExtra("NOTIFICATION_DATE", 0L);

			String notifyTitle = intent
					.getStringExtra("notifyTitle"); // 标题
			String notifyContent = intent
					.getStringExtra("notifyContent");

			byte offlinedeliver = intent.getByteExtra("offlinedeliver", (byte)0);

			String pkg = intent
					.getStringExtra("PackageName");
			// Broadcasts tagged for another package, or with no PackageName extra at all, fail
			// this equals check and are ignored.
			if (getPackageName(context).equals(pkg)) {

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

				//提前激活UI层进行数据处理
				BusProvider.getInstance().post(new ActiviteEvent(data, Rop.getIP()));


				// The ActiviteEvent above is posted before conversion, so it is sent even when
				// toMessage returns null.
				Message message = toMessage(encmessage, context);

				if (message != null) {
					// Title, content and offlinedeliver come straight from the intent extras,
					// because MessageReq does not carry them.
					message.notifyTitle = notifyTitle;
					message.notifyContent = notifyContent;

					message.offlinedeliver = offlinedeliver;
					// Queued for the dispatcher's worker thread, which does the processing,
					// storage and notification away from this receiver.
					MessageDispatcher.getMessageQueue(context).add(message);
				}

			}

		} else if ("cc.zuv.android.messager.notifier.kickoff".equals(action)) {

			String seq = intent
					.getStringExtra("NOTIFICATION_SEQUENCE");

			int code = intent.getIntExtra("NOTIFICATION_CODE", 0);

			String info = intent.getStringExtra("NOTIFICATION_INFO");

			long date = intent
					.getLongExtra("NOTIFICATION_DATE", 0L);

			String pkg = intent
					.getStringExtra("PackageName");
			if (getPackageName(context).equals(pkg)) {

				KickoffReq message = new KickoffReq();
				message.setSeqStr(seq);
				message.setInfo(info);

				// The action is the package name joined directly to "logout": for package "p" it
				// is "plogout". Only receivers holding the push permission get it.
				context.sendBroadcast(new Intent(getPackageName(context)
						+ LOGOUT_MESSAGE_ACTION), getPackageName(context) + PUSH_PERMISSION);
				Log.i(TAG, "[Kickoff] " + seq + "," + code + "," + info);

			}

		} else if ("cc.zuv.android.messager.notifier.boardcast".equals(action)) {

			String seq = intent
					.getStringExtra("NOTIFICATION_SEQUENCE");

			String info = intent.getStringExtra("NOTIFICATION_INFO");

			long date = intent
					.getLongExtra("NOTIFICATION_DATE", 0L);

			// The broadcast is parsed into a BoardcastReq but is only logged, not forwarded.
			BoardcastReq message = new BoardcastReq();
			message.setSeqStr(seq);
			message.setInfo(info);
			message.setTimestamp(date);

			Log.i(TAG, "[Boardcast] " + seq + "," + info);

		} else if ("cc.zuv.android.messager.notifier.smstrans".equals(action)) {

			String mobile = intent
					.getStringExtra("NOTIFICATION_MOBILE");

			String content = intent
					.getStringExtra("NOTIFICATION_CONTENT");

			long date = intent
					.getLongExtra("NOTIFICATION_DATE", 0L);


			TransSmsReq2 message = new TransSmsReq2();
			message.setMobile(mobile);
			message.setContent(content);
			message.setTimestamp(date);
			// The event's identification is Rop.getIP(), the same value attached to ActiviteEvent.
			message.setIdentification(Rop.getIP());

			BusProvider.getInstance().post(message);

			Log.i(TAG, "[Smstrans] " + mobile + "," + content);

		} else if ("cc.zuv.android.messager.notifier.activite".equals(action)) {


			String pkg = intent
					.getStringExtra("PackageName");
			// A non-null PackageName must match this app. A broadcast with no PackageName posts
			// the event unconditionally.
			if (pkg != null) {
				if (pkg.equals(getPackageName(context))) {

					String content = intent
							.getStringExtra("NOTIFICATION_CONTENT");

					BusProvider.getInstance().post(new ActiviteEvent(content, Rop.getIP()));

				}
			}else{
				String content = intent
						.getStringExtra("NOTIFICATION_CONTENT");

				BusProvider.getInstance().post(new ActiviteEvent(content, Rop.getIP()));
			}


		}

	}

	/**
	 * Caches the first context's package name in a static field, so every later call returns that
	 * value whatever context is passed.
	 */
	public static String getPackageName(Context context) {

		if (PACKAGE_NAME == null) {
			PACKAGE_NAME = context.getPackageName();
		}
		return PACKAGE_NAME;
	}

	private static String PACKAGE_NAME;

	/**
	 * Appended directly to the package name with no separator to form the logout action.
	 */
	public static String LOGOUT_MESSAGE_ACTION = "logout";

	/** After the package name: the signature permission that senders and receivers of these broadcasts hold. */
	public static String PUSH_PERMISSION = ".permission.PUSH";

	/**
	 * When the to-app code equals Rop.getAppCode, only the two listed package names get a Message,
	 * through toMessagesijibao. Otherwise only the one listed package gets a Message, through
	 * toMessageSale. Every other combination returns null.
	 */
	public static Message toMessage(MessageReq encmessage, Context context) {

		if (encmessage.getToAppCode().equals(Rop.getAppCode())) {
			// 是自己的保存
			if (getPackageName(context).equals("com.telrazo.sijibao")) {
				return toMessagesijibao(encmessage);
			} else if (getPackageName(context)
					.equals("com.telrazo.sijibao.dd")) {
				return toMessagesijibao(encmessage);
			}
		} else { // 转发到相应的地方。

			if (getPackageName(context).equals("com.telrazo.sale")) {
				return toMessageSale(encmessage);
			}
		}

		return null;
	}

	/**
	 * Picks a Message.Factory method by type code. Text gets a trailing tab, while voice and image
	 * get a space and a tab. Voice, image and location carry the extra as url. 0x9000 and the
	 * listed codes become rich text that keeps its type, and any other code gives null. Example:
	 * type 0x1000 with data "hi" yields a text message "hi\t".
	 */
	public static Message toMessagesijibao(MessageReq encmessage) {

		String usercode = encmessage.getToCode();

		Message message = null;
		int type = encmessage.getType();
		if (type == 0x1000) {
			message = Message.Factory.newTextMsg(encmessage.getData() + "\t",
					encmessage.getFromCode(), usercode);

		} else if (type == 0x4000) {
			message = Message.Factory.newVoiceMsg(encmessage.getData() + " \t",
					encmessage.getFromCode(), usercode);
			message.url = encmessage.getExtra();
		} else if (type == 0x2005) {// *提醒
			message = Message.Factory.newReminderMsg(""
					+ encmessage.getData(), encmessage.getFromCode(), usercode);
		} else if (type == 0x3000) {
			message = Message.Factory.newImgMsg(encmessage.getData() + " \t",
					encmessage.getFromCode(), usercode);
			message.url = encmessage.getExtra();
		} else if (type == 0x1003) {
			message = Message.Factory.newLocationMsg(encmessage.getData(),
					encmessage.getFromCode(), usercode);
			message.url = encmessage.getExtra();

		} else if (type == 0x9000) // 富文本消息
		{
			message = Message.Factory.newRichTextMsg(type,
					encmessage.getData(), encmessage.getFromCode(), usercode);
		} else if (type == 0x2003
				|| type == 0x2002
				|| type == 0x2004
				|| type == 0x2001
				|| type == 0x5002
				|| type == 0x1004
				|| type == 0x1005
				|| type == 0x1007
				|| type == 0x1008
				|| type == 0x1009
				|| type == 0x2006
				|| type == 0x2007
				|| type == 0x1012
				|| type == 0x1010
				|| type == 0x6000 // * 订单提醒
				|| type == 0x6666 // * 系统
				|| type == 0x6018 // * 系统
				|| type == 0x6001 // * 支付提醒
				|| type == 0x6002 // * 会员提醒
				|| type == 0x6003 // * 活动通知
				|| type == 0x6004 // * 签收提醒
				|| type == 0x6008 // * 加油策略
				|| type == 0x6009 // * 议价系统
				|| type == 0x6010
				|| type == 0x6012 // * 定制消息

		) {
			message = Message.Factory.newRichTextMsg(type,
					encmessage.getData(), encmessage.getFromCode(), usercode);
		}
		// Sequence and creation time are copied for every type that produced a message.
		if (message != null) {
			message.seq = encmessage.getSeqStr();
			message.time = encmessage.getCreateDate();

		}
		return message;

	}

	/**
	 * Only type 0x9000 is converted; every other type returns null.
	 */
	public static Message toMessageSale(MessageReq encmessage) {

		String usercode = encmessage.getToCode();

		Message message = null;
		int type = encmessage.getType();

		if (type == 0x9000) {
			message = Message.Factory.newRichTextMsg(type,
					encmessage.getData(), encmessage.getFromCode(), usercode);

		}
		if (message != null) {
			message.seq = encmessage.getSeqStr();
			message.time = encmessage.getCreateDate();
		}
		return message;
	}

	/**
	 * Checks at most 100 running tasks and returns true at the first task whose top and base
	 * activities both belong to this package.
	 */
	boolean isTopActivity(Context context) {

		boolean ret = false;

		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager
				.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
			if (info.topActivity.getPackageName().equals(
					context.getPackageName())
					&& info.baseActivity.getPackageName().equals(
							context.getPackageName())) {
				ret = true;
				break;
			}
		}

		return ret;
	}
}
