// Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push), written for this project.
// There is no push channel: a message is handed in as a broadcast of ACTION_MESSAGE_RECEIVED to the
// app's package with extras "title" and "content", which becomes onMessage's CPushMessage.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_RECEIVED = "com.alibaba.push2.action.MESSAGE_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            onMessage(context, new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
        }
    }

    /** A pass-through (data) message arrived. */
    protected abstract void onMessage(Context context, CPushMessage message);
}
