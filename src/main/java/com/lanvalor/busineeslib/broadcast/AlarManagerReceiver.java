/*
 * Routes alarm broadcasts by action to AlarmScheduler, whose init methods re-arm the matching
 * alarm. Each of the three actions has a fixed request code.
 */
package com.lanvalor.busineeslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AlarmScheduler;

/** Receives AlarmScheduler's alarms; an exact alarm fires once, so each arms the next. */
public class AlarManagerReceiver extends BroadcastReceiver {
    public static final String ACTION_FAST_IN_PARK = "app.alarm.FAST_IN_PARK";
    public static final String ACTION_NOTIFY = "app.alarm.NOTIFY";
    public static final String ACTION_SECONDARY = "app.alarm.SECONDARY";
    public static final int REQUEST_FAST_IN_PARK = 1001, REQUEST_NOTIFY = 1002, REQUEST_SECONDARY = 1003;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant also copes with a null action; ACTION_SECONDARY and any
        // other action fall through with nothing done.
        if (ACTION_FAST_IN_PARK.equals(intent.getAction())) {
            AlarmScheduler.initFastInPark();
        } else if (ACTION_NOTIFY.equals(intent.getAction())) {
            AlarmScheduler.initNotifyAlarm();
        }
    }
}
