/*
 * Stand-in for JPush's BasicPushNotificationBuilder (cn.jpush.android.api), which no registry serves; only the
 * members this app sets: notificationFlags (Notification.flags bits, e.g. FLAG_AUTO_CANCEL) and
 * notificationDefaults (Notification.defaults, -1 = DEFAULT_ALL). JPushInterface uses it to build the system
 * notification of a delivered NotificationMessage.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class BasicPushNotificationBuilder {

    static final String CHANNEL_ID = "jpush_default";

    public int notificationFlags = Notification.FLAG_AUTO_CANCEL;
    public int notificationDefaults = Notification.DEFAULT_ALL;

    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @SuppressWarnings("deprecation")
    Notification build(NotificationMessage message, PendingIntent contentIntent, PendingIntent deleteIntent) {
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            b = new Notification.Builder(context, CHANNEL_ID);
        } else {
            b = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setWhen(System.currentTimeMillis());
        Notification n = b.build();
        n.flags |= notificationFlags;
        n.defaults = notificationDefaults;
        return n;
    }
}
