/*
 * Schedules and cancels repeating wake-up alarms that start a service through a PendingIntent.
 * Each method fetches the system AlarmManager on first use and keeps it in the field for later
 * calls. A cancel only reaches an alarm when it rebuilds an equal PendingIntent: the same request
 * code and the same target class. startAllAlarm and cancelAllAlarm pair up on request code 0 and
 * CheckedService.
 */
package com.telrazo.sijibao.ordertool.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telrazo.sijibao.ordertool.service.CheckedService;

public class AlarmManagerUtil {
    Context context;
    AlarmManager alarmManager;

    public AlarmManagerUtil(Context context) {
        this.context = context;
    }

    /**
     * triggerTime is wall-clock milliseconds, read by RTC_WAKEUP, and interval is in milliseconds.
     * Calling again with the same serviceTag and class replaces the earlier schedule, because
     * AlarmManager treats an equal PendingIntent as the same alarm.
     */
    public void startAlarm(int serviceTag, Class cla, long triggerTime, long interval) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        PendingIntent intent = PendingIntent.getService(context, serviceTag, new Intent(context, cla), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, intent);
    }

    public void cancelAlarm(int serviceTag, Class cla) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        PendingIntent intent = PendingIntent.getService(context, serviceTag, new Intent(context, cla), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(intent);
    }

    public void startAllAlarm() {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        // The first run fires one second after the call, then every 90000 ms.
        final long    TIME_INITIAL_DELAY = 1000;
        long interval = 1000 * 90;//间隔九十秒
        PendingIntent intent = PendingIntent.getService(context, 0, new Intent(context, CheckedService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + TIME_INITIAL_DELAY, interval, intent);
    }

    public void cancelAllAlarm(){
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        // This must match the PendingIntent built in startAllAlarm, with code 0 and
        // CheckedService, or nothing is cancelled.
        PendingIntent intent = PendingIntent.getService(context, 0, new Intent(context, CheckedService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(intent);
    }
}
