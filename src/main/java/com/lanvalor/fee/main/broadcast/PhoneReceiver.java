/*
 * Listens for outgoing-call and phone-state broadcasts and posts the string event "closeAllCall"
 * on the default RxBus when the user dials out or a call is answered. The phone-state branch logs
 * the state and number from the intent but decides from the TelephonyManager's current call state;
 * ringing and idle only log.
 */
package com.lanvalor.fee.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.log.Logger;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public class PhoneReceiver extends BroadcastReceiver {
    private static final String TAG = "aaaaa " + PhoneReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果是拨打电话
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            // Result data of the ordered outgoing-call broadcast, which may differ from the extra
            // if an earlier receiver changed the number; it is only logged.
            String resultData = getResultData();
            Logger.log(TAG, "call OUT 1:" + phoneNumber);
            Logger.log(TAG, "call OUT 2:" + resultData);
            RxBus.getDefault().post("closeAllCall");
        } else if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
            // 通话状态改变
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String mPhoneStateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String mPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            Logger.log(TAG, "call IN 1:" + mPhoneStateStr);
            Logger.log(TAG, "call IN 2:" + mPhoneNumber);
            // Reading the live state means a late broadcast acts on the state at handling time,
            // not the one it announced.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.log(TAG, "**********************监测到电话呼入!!!!*****");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    RxBus.getDefault().post("closeAllCall");
                    Logger.log(TAG, "**********************监测到接听电话!!!!************");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.log(TAG, "**********************监测到挂断电话!!!!*******************");
                    break;
                default:
                    break;
            }
        }
    }
}
