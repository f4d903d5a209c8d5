/*
 * Turns an Alibaba push message into a BaseMessageEntity and may show it as a system notification.
 * handleMessage parses the JSON content and fills in the title, display time, message id and user
 * name. It shows a notification only when a password is stored and the app is in the background or
 * the screen is off, locked or secured. It then returns the entity to the caller. showNotification
 * builds through NotificationUtils and creates one channel per type on Android O and later. The
 * singleton also owns a MessageDao, exposed by getMessageStore.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lanvalor.busineeslib.network.bean.BaseMessageEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.fee.config.AppGlobal;
import app.fee.config.UserSession;
import app.message.dao.MessageDao;
import app.R;
import app.text.DeviceStateUtils;
import app.util.AppUtils;
import app.util.DateUtil;

public class PushMessageHandler {

    private MessageDao messageStore;
    private static PushMessageHandler instance;

    private PushMessageHandler() {
        messageStore = new MessageDao();
    }

    public static PushMessageHandler getInstance() {
        // The null check is repeated inside the lock so that two threads racing on the first call
        // create only one instance.
        if (instance == null) {
            synchronized (PushMessageHandler.class) {
                if (instance == null) {
                    instance = new PushMessageHandler();
                }
            }
        }
        return instance;
    }

    public MessageDao getMessageStore() {
        return messageStore;
    }

    public BaseMessageEntity handleMessage(CPushMessage cPushMessage) {
        // The push content is expected to be a JSON BaseMessageEntity. The push title then
        // overwrites whatever title it carried.
        BaseMessageEntity pushMessage = new Gson().fromJson(cPushMessage.getContent(), new TypeToken<BaseMessageEntity>() {
        }.getType());
        pushMessage.title = cPushMessage.getTitle();
        //添加发送时间字段
        if (pushMessage.pushDate == 0) {
            pushMessage.creatTime = AppGlobal.getCurrentTimeText();
        } else {
            pushMessage.creatTime = DateUtil.format(pushMessage.pushDate);
        }
        // messageId is derived from statisticsDate in the same way, so two messages with the same
        // statisticsDate get the same messageId.
        if (pushMessage.statisticsDate == 0) {
            pushMessage.messageId = AppGlobal.getCurrentTimeText();
        } else {
            pushMessage.messageId = DateUtil.format(pushMessage.statisticsDate);
        }
        //添加用户名字段
        if (!TextUtils.isEmpty(UserSession.getInstance().getPassword())) {
            pushMessage.userid = UserSession.getInstance().getLoginInfo().username;
        }
        // Example: the app is on top, the screen is on, the keyguard is unlocked and the device
        // has no secure lock. Then no notification is shown and the entity is only returned. If
        // any one of those four conditions changes, the notification is shown.
        if (!TextUtils.isEmpty(UserSession.getInstance().getPassword())
                && (AppUtils.isAppOnTop(AppGlobal.application) == false || DeviceStateUtils.isScreenOn() == false
                || DeviceStateUtils.isKeyguardLocked() || DeviceStateUtils.isDeviceSecure())) {
            // 创建 Notification 通知栏消息
            //添加通知栏消息
            int type = NotificationUtils.TYPE_NOTICE;
            // Type "1" maps to 1001, "2" to 1002, "3" to 1003 and "4" to 1004. Any other value,
            // including null, maps to 1005.
            if ("1".equals(pushMessage.type)) {
                type = NotificationUtils.TYPE_DAILY_REPORT;
            } else if ("2".equals(pushMessage.type)) {
                type = NotificationUtils.TYPE_MONTHLY_REPORT;
            } else if ("3".equals(pushMessage.type)) {
                type = NotificationUtils.TYPE_SERVICE_REPORT;
            } else if ("4".equals(pushMessage.type)) {
                type = NotificationUtils.TYPE_NOTICE;
                // A notice with empty content shows its subTitle as the notification text instead.
                if (TextUtils.isEmpty(pushMessage.content)) {
                    pushMessage.content = pushMessage.subTitle;
                }
            } else {
                type = NotificationUtils.TYPE_FINANCE;
            }
            showNotification(pushMessage, type);
        }

        return pushMessage;
    }

    /**
     * The type value is both the channel id and the notification id, so each type has one channel
     * and a new message replaces the shown one of that type. The type is also the PendingIntent's
     * request code, so each type's notification keeps its own type extra.
     */
    public void showNotification(BaseMessageEntity pushMessage, int type) {
        NotificationManager manager = (NotificationManager) AppGlobal.application
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String id = String.valueOf(type);
        Intent intent = new Intent();
        // The package is set so the broadcast stays inside this app, and the "type" extra tells
        // the receiver which kind was tapped.
        intent.setAction("BOSS_ACTION_MESSAGE");
        intent.setPackage(AppGlobal.application.getPackageName());
        intent.putExtra("type", type);
        NotificationCompat.Builder builder = NotificationUtils.buildNotification(pushMessage.title, pushMessage.content, intent, type);
        // TYPE_NOTICE, and any type not matched below, keeps this name and the builder's default
        // icon.
        String name = "公告通知";
        if (type == NotificationUtils.TYPE_DAILY_REPORT) {
            builder.setSmallIcon(R.drawable.ic_daily_report);
            name = "营业日报";
        } else if (type == NotificationUtils.TYPE_MONTHLY_REPORT) {
            builder.setSmallIcon(R.drawable.ic_monthly_report);
            name = "营业月报";
        } else if (type == NotificationUtils.TYPE_SERVICE_REPORT) {
            builder.setSmallIcon(R.drawable.ic_service_report);
            name = "服务报告";
        } else if (type == NotificationUtils.TYPE_FINANCE) {
            builder.setSmallIcon(R.drawable.ic_finance);
            name = "财务消息";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called for every message. Repeating the same id reuses that type's channel, so each
            // type keeps a single channel.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);// 是否开启指示灯
            channel.setLightColor(ContextCompat.getColor(AppGlobal.application, R.color.notification_light)); // 指示灯颜色
            channel.setShowBadge(true); // 是否在久按桌面图标时显示此渠道的通知
            channel.enableVibration(true);
            // The channel description is set from the current message's title.
            channel.setDescription(pushMessage.title);
            manager.createNotificationChannel(channel);
        }
        builder.setChannelId(id);
        builder.setDefaults(3);
        Notification notification = builder.build();
        // Vibrate and sound are OR-ed into the built notification directly, so both stay on
        // whatever the builder set.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Notifying with the type as id replaces the previous notification of that type.
        manager.notify(type, notification);
    }

}
