/*
 * Runs one background thread that takes queued push Messages one at a time. For each message it
 * builds a MsgProgress, lets it process the body, and stores the message through MessageDBHelper
 * when the processor reports it as used. It then posts to the main thread to send it on the bus
 * and, when allowed, show a system notification. Producers such as NotificationReceiver get the
 * shared instance through getMessageQueue and call add; the first call creates and starts the
 * thread. The context field, replaced on every getMessageQueue call, is what the worker uses for
 * database, handler and notification work.
 */
package com.telrazo.push.rop;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.telrazo.push.MsgProgress;
import com.telrazo.sijibao.bean.Message;
import com.telrazo.sijibao.push.db.MessageDBHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MessageDispatcher extends Thread {

	private MessageDispatcher() {
	}

	/**
	 * Volatile so the worker thread sees the value written by quit before the interrupt.
	 */
	private volatile boolean mQuit = false;
	/**
	 * Unbounded queue, so add never blocks. The worker blocks in take until an item arrives.
	 */
	private BlockingQueue<Message> queue = new LinkedBlockingQueue<Message>();

	public static MessageDispatcher messageDispatcher;

	public Context context;

	/**
	 * Creates and starts the worker only on the first call. Later calls return the same instance
	 * but overwrite its context with the one passed in.
	 */
	public static MessageDispatcher getMessageQueue(Context context) {

		if (messageDispatcher == null) {
			messageDispatcher = new MessageDispatcher();
			messageDispatcher.start();
		}
		messageDispatcher.context = context;

		return messageDispatcher;

	}

	public void add(Message message) {

		// Null is filtered out because LinkedBlockingQueue.add throws NullPointerException for
		// null elements.
		if (message != null) {
			this.queue.add(message);
		}
	}

	public void quit() {
		// The flag is set before the interrupt so the worker's InterruptedException handler sees
		// it and returns instead of looping again.
		mQuit = true;
		interrupt();
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {

			final Message msg;

			try {
				msg = queue.take();
				if (msg == null) {
					continue;
				}
			} catch (InterruptedException e) {
				// We may have been interrupted because it was time to quit.
				if (mQuit) {
					return;
				}
				continue;
			}

			final Message message = msg;

			// A fresh processor is created for every message, so processors keep no state between
			// messages.
			final MsgProgress progress = MsgProgress.Builder.newInstace(
					message, context);
			if (progress == null) {
				continue;
			}

			progress.progressBody();

			if (progress.isUsed()) {

				// Type 0x2005 is written through the reminder DAO session with addReminder. Every
				// other type goes to the main session's add.
				if (message.type == 0x2005) {
					MessageDBHelper.getDaoSessionReminder(context)
							.getMessageDao()
							.addReminder(message, progress.getHoldCode());

				} else {

					MessageDBHelper.getDaoSession(context).getMessageDao()
							.add(message, progress.getHoldCode());
				}

			}

			// Bus delivery and notification run on the main looper only after the database write
			// has finished on this thread.
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {

					progress.sendByBus();

					if (progress.isShow()) {

						// A message already marked as seen is still sent on the bus but produces
						// no system notification.
						if (message.see == false) {
							showNotification(progress, context);
						}

					}
				}
			});

			// When more messages are waiting, the loop pauses 100 ms between them, so a burst of
			// five messages is handled about 100 ms apart instead of all at once.
			if (queue.size() > 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private static void showNotification(MsgProgress progress, Context context) {

		String title = progress.getTitle();
		String content = progress.getContentText();

		showNotification(progress, context, title, content);

	}

	/**
	 * Shared by all notifications. It starts at 0, so the first notification always plays a sound.
	 */
	public static long lastRingTime = 0;
	/**
	 * Returns true only when more than 5000 ms have passed since lastTime. With lastTime 10000, a
	 * current time of 14000 gives 4000 and returns false, while 15001 gives 5001 and returns true.
	 */
	public static boolean isRing(long lastTime) {
		long curTime = System.currentTimeMillis();
		if (curTime - lastTime > 5000) {
			return true;
		}
		return false;
	}

	private static void showNotification(MsgProgress progress, Context context,
			String title, String content) {

		// Uses the application's launcher icon as the small notification icon.
		int smallIcon = context.getApplicationInfo().icon;

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(smallIcon).setContentTitle(title)
				.setAutoCancel(true).setDeleteIntent(null).setTicker(content)
				.setContentText(content);

		// Sound is set only when the five-second gap has passed, and lastRingTime is updated only
		// then. Messages inside the window show silently.
		if (isRing(lastRingTime)) {
			if (progress.getSound() == null) {
				mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			} else {
				mBuilder.setSound(Uri.parse("android.resource://"
						+ context.getPackageName() + progress.getSound()));
			}
			lastRingTime = System.currentTimeMillis();

		}

		// The same id is used for notify and as the PendingIntent request code. A later message
		// with an equal id replaces the earlier notification and its intent extras.
		int id = Message.getID(progress.getMessage());
        setIntent(progress, mBuilder, context, id);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.notify(id, mBuilder.build());

	}

    private static void setIntent(MsgProgress progress,
                                  NotificationCompat.Builder mBuilder, Context context, int id) {

        Intent resultIntent = null;
        if (progress != null) {
            resultIntent = progress.getResultIntent();
        }

        if (resultIntent == null) {

            // Fallback action is the package name plus ".notification", carrying the message's seq
            // and type so the receiving screen can identify the message.
            String action = context.getPackageName() + ".notification";
            resultIntent = new Intent(action);

            resultIntent.putExtra("seq", progress.getMessage().seq);
            resultIntent.putExtra("type", progress.getMessage().type);

            Bundle bundle = progress.getParms();
            if (bundle != null) {
                resultIntent.putExtras(bundle);
            }

        } else {

            Bundle bundle = progress.getParms();
            if (bundle != null) {
                resultIntent.putExtras(bundle);
            }
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context
                .getApplicationContext());
        stackBuilder.addNextIntent(resultIntent);
        stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Using the notification id as the request code keeps a separate PendingIntent per id.
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id is reused.
        PendingIntent resultPendingIntent2 = PendingIntent.getActivity(context,
                id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent2);
    }

}
