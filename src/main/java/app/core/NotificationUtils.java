package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.fee.config.AppGlobal;
import app.R;

public class NotificationUtils {
    /**
     * Types 1001 to 1005 serve PushMessageHandler as notification ids, channel ids and request
     * codes.
     */
    public static int TYPE_DAILY_REPORT = 1001;//日报
    public static int TYPE_MONTHLY_REPORT = 1002;//月报
    public static int TYPE_SERVICE_REPORT = 1003;//服务报告
    public static int TYPE_NOTICE = 1004;//公告通知
    public static int TYPE_FINANCE = 1005;//财务消息
    public static int TYPE_RESERVED = 1999;
    public static Integer DEFAULT_NOTIFY_ID = 999;
    public static void cancelNotification(int notificationId) {
        NotificationManager manager = (NotificationManager) AppGlobal.application.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    public static void init() {
    }

    public static NotificationCompat.Builder buildNotification(String title,
                                                     String content, Intent intent, int id) {
        // The id is the request code. With FLAG_UPDATE_CURRENT, a later call with the same id and
        // an equivalent intent updates the extras of the existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppGlobal.application, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id starts out empty, so a caller must set a real one with setChannelId
        // before building, as showNotification does. The notification is dismissed when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppGlobal.application, "")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Both branches set the high-priority level. On Android O and later, the channel's
        // importance governs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        return builder;
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reports whether the user has allowed notifications for the app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification createChannel(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager) AppGlobal.application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id doubles as its visible name. Creating a channel whose id already exists
        // keeps that channel rather than adding a second one.
        NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);
        // Returns an empty notification bound to the new channel.
        Notification.Builder notificationBuilder = new Notification.Builder(context.getApplicationContext(), channelId);
        return notificationBuilder.build();
    }
}
