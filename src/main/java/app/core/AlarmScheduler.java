/*
 * Arms and cancels broadcast alarms for AlarManagerReceiver. Each alarm is identified by an action
 * string plus a request code. scheduleAlarm does nothing unless the session is logged in. From
 * KitKat on it sets one exact alarm one interval ahead; on older versions it sets a repeating
 * alarm that starts now. Cancelling rebuilds the same intent and request code so the PendingIntent
 * matches the scheduled one. cancelAll, called from ActivityTracker.logout, clears the
 * fast-in-park, notify and secondary alarms.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanvalor.busineeslib.broadcast.AlarManagerReceiver;

import app.fee.config.AppGlobal;
import app.fee.config.UserSession;
import app.log.Logger;

public class AlarmScheduler {
    private static String TAG = "AlarManager";
    /**
     * 进场警报间隔，5分钟一次
     */
    private static long FAST_IN_PARK_INTERVAL = 5 * 60 * 1000;

    /**
     * 通知警报间隔，1分钟一次
     */
    public static final int NOTIFY_INTERVAL = 60 * 1000;

    public static void initFastInPark() {
        Logger.log(TAG, "initFastInParkAlarm");
        // FAST_IN_PARK_INTERVAL is 5 * 60 * 1000 = 300000 ms, so on KitKat and later this alarm
        // fires about five minutes from now.
        scheduleAlarm(AlarManagerReceiver.ACTION_FAST_IN_PARK, AlarManagerReceiver.REQUEST_FAST_IN_PARK, FAST_IN_PARK_INTERVAL);
    }

    public static void initNotifyAlarm() {
        Logger.log(TAG, "initNotifyAlarmManager");
        scheduleAlarm(AlarManagerReceiver.ACTION_NOTIFY, AlarManagerReceiver.REQUEST_NOTIFY, NOTIFY_INTERVAL);
    }

    private static void cancelAlarm(String action, int requestCode) {
        Intent intent = new Intent(AppGlobal.application, AlarManagerReceiver.class);
        intent.setAction(action);
        // A PendingIntent matches on action, component and request code, so this finds the one
        // made in scheduleAlarm and cancel removes that alarm.
        PendingIntent sender = PendingIntent.getBroadcast(AppGlobal.application, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) AppGlobal.application.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    private static void cancelFastInPark() {
        cancelAlarm(AlarManagerReceiver.ACTION_FAST_IN_PARK, AlarManagerReceiver.REQUEST_FAST_IN_PARK);
    }

    private static void cancelIdle() {
    }

    private static void cancelNotify() {
        cancelAlarm(AlarManagerReceiver.ACTION_NOTIFY, AlarManagerReceiver.REQUEST_NOTIFY);
    }

    public static void cancelAll() {
        cancelFastInPark();
        cancelIdle();
        cancelNotify();
        cancelSecondary();
    }

    private static void cancelSecondary() {
        cancelAlarm(AlarManagerReceiver.ACTION_SECONDARY, AlarManagerReceiver.REQUEST_SECONDARY);
    }

    private static void scheduleAlarm(String action, int requestCode, long durition) {
        // Without a logged-in session, no alarm is set.
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        Intent intent = new Intent(AppGlobal.application, AlarManagerReceiver.class);
        intent.setAction(action);
        PendingIntent sender = PendingIntent.getBroadcast(AppGlobal.application, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) AppGlobal.application.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This alarm fires once. For example, initNotifyAlarm passes 60000, so it goes off
            // about a minute later. RTC does not wake a sleeping device.
            am.setExact(AlarmManager.RTC, System.currentTimeMillis() + durition, sender);
        } else {
            // 每间隔一定时间开启一次
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), durition, sender);
        }
    }
}
