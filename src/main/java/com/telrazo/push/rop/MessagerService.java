/*
 * Keeps a NotificationReceiver registered for the five notifier actions for as long as this
 * unbound service is alive. onCreate creates the receiver and then registers it, and onDestroy
 * unregisters it, so registration follows the service lifecycle. Senders must hold the
 * package-prefixed PUSH_PERMISSION for their broadcasts to be delivered.
 */
package com.telrazo.push.rop;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import cc.zuv.android.pusher.IPusher;

public class MessagerService extends Service implements IPusher {

    private static final String TAG = MessagerService.class.getName();

    private BroadcastReceiver m_notificationreceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "create");

        this.initial();
        this.register();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "destory");

        this.unregister();
    }

    public MessagerService() {
        super();
        Log.i(TAG, "construct");
    }

    private void initial() {
        Log.i(TAG, "initial");

        m_notificationreceiver = new NotificationReceiver();
    }

    private void register() {
        Log.i(TAG, "register");

        IntentFilter filtern = new IntentFilter();

        // Only these five actions are registered. The receiver's smstrans and activite branches
        // are not reached through this registration.
        filtern.addAction("cc.zuv.android.messager.notifier.message");
        filtern.addAction("cc.zuv.android.messager.notifier.kickoff");
        filtern.addAction("cc.zuv.android.messager.notifier.boardcast");
        filtern.addAction("cc.zuv.android.messager.notifier.clicked");
        filtern.addAction("cc.zuv.android.messager.notifier.cleared");
        // The permission string is the package name followed by ".permission.PUSH". The null
        // scheduler means onReceive runs on the main thread.
        this.registerReceiver(m_notificationreceiver, filtern, getPackageName() + NotificationReceiver.PUSH_PERMISSION, null);
    }

    private void unregister() {
        Log.i(TAG, "unregister");

        this.unregisterReceiver(m_notificationreceiver);
    }

}
