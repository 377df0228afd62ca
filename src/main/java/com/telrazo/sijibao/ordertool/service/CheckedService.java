package com.telrazo.sijibao.ordertool.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cc.zuv.android.pusher.service.PusherService;
import cc.zuv.engine.push.client.PushClientSession;

import com.telrazo.sijibao.ordertool.acache.ACache;

/**
 * Run by the 90-second alarm: while a user is logged in and the push connection is down, it
 * starts the push service again for that user.
 */
public class CheckedService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String phoneNum = ACache.get(this).getAsString("phone_num");
        if (!TextUtils.isEmpty(phoneNum) && !PushClientSession.Instance().isConnected()) {
            startService(new Intent(this, PusherService.class).putExtra("userCode", phoneNum));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
