/*
 * Receives pushes from the Alibaba push SDK. Ordinary broadcasts go to the base receiver, which
 * delivers messages to onMessage. There, PushMessageHandler turns each message into a result that
 * is inserted into its message store. Broadcasts from tapped notifications are caught first in
 * onReceive and never reach the SDK.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import app.R;
import router.ArouterNavigator;

/**
 * Hands each push message to PushMessageHandler (notification) and stores it in the local
 * database; a tapped notification ("BOSS_ACTION_MESSAGE") opens the message list of its type.
 */
public class PushMessageReceiver extends MessageReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("BOSS_ACTION_MESSAGE".equals(intent.getAction())) {
            // NotificationUtils.TYPE_DAILY_REPORT .. TYPE_FINANCE are 1000 + message type 1 .. 5.
            int type = intent.getIntExtra("type", NotificationUtils.TYPE_NOTICE) - 1000;
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            // Titles are indexed from 0, so type 3 (extra 1003) picks the third title; type must
            // lie between 1 and the array's length.
            bundle.putString("title", context.getResources().getStringArray(R.array.msg_type_titles)[type - 1]);
            bundle.putBoolean("isNotify", true);
            ArouterNavigator.openServiceList(context.getApplicationContext(), 0, bundle);
        } else {
            // Every other action goes through the SDK's own dispatch, which is how onMessage gets
            // called.
            super.onReceive(context, intent);
        }
    }

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        PushMessageHandler handler = PushMessageHandler.getInstance();
        handler.getMessageStore().insert(handler.handleMessage(message));
    }
}
