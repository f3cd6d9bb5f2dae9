/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api), which no registry serves; only the members this app
 * calls (init, setDebugMode, getRegistrationID, setPushNotificationBuilder), plus the push server's part, so a
 * driver or test can hand the app a push: deliverNotification, deliverMessage, openNotification.
 * There is no push connection: a message reaches the app only when it is handed in here. Each delivery is a
 * broadcast to the app's own package with one of the ACTION_* actions (the actions the app's receivers listen
 * for); JPushMessageReceiver turns it into its on* callbacks. The registration id is made once and kept in
 * SharedPreferences, so it is stable across runs.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    /** The NotificationMessage or CustomMessage of a delivery (Serializable). */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new TreeMap<>();
    private static final AtomicInteger NEXT_NOTIFICATION_ID = new AtomicInteger(1);
    private static volatile boolean debug;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Makes the registration id if needed and reports it, and the (local) connection, to the app's receivers. */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        broadcast(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
        broadcast(context, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, true));
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (JPushInterface.class) {
            String id = prefs.getString(KEY_REGISTRATION_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
            }
            return id;
        }
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        if (builderId == null || builder == null) throw new IllegalArgumentException("builder id and builder");
        synchronized (BUILDERS) {
            BUILDERS.put(builderId, builder);
        }
    }

    /**
     * A notification push arrives: it is shown in the status bar with the chosen builder (tapping it sends
     * ACTION_NOTIFICATION_OPENED, clearing it ACTION_NOTIFICATION_DISMISSED) and ACTION_NOTIFICATION_RECEIVED is
     * broadcast. Returns the notification id used.
     */
    public static int deliverNotification(Context context, NotificationMessage message) {
        if (message.notificationId == 0) message.notificationId = NEXT_NOTIFICATION_ID.getAndIncrement();
        BasicPushNotificationBuilder builder;
        synchronized (BUILDERS) {
            builder = BUILDERS.get(message.notificationBuilderId);
            if (builder == null && !BUILDERS.isEmpty()) builder = BUILDERS.values().iterator().next();
        }
        if (builder == null) builder = new BasicPushNotificationBuilder(context);
        Notification n = builder.build(message,
                pending(context, message, ACTION_NOTIFICATION_OPENED, 0),
                pending(context, message, ACTION_NOTIFICATION_DISMISSED, 1));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.notify(TAG, message.notificationId, n);
        broadcast(context, new Intent(ACTION_NOTIFICATION_RECEIVED).putExtra(EXTRA_MESSAGE, message));
        return message.notificationId;
    }

    /** The user taps a delivered notification: it is cleared and ACTION_NOTIFICATION_OPENED is broadcast. */
    public static void openNotification(Context context, NotificationMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(TAG, message.notificationId);
        broadcast(context, new Intent(ACTION_NOTIFICATION_OPENED).putExtra(EXTRA_MESSAGE, message));
    }

    /** A custom (in-app) message arrives: ACTION_MESSAGE_RECEIVED is broadcast, nothing is shown. */
    public static void deliverMessage(Context context, CustomMessage message) {
        broadcast(context, new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, message));
    }

    private static PendingIntent pending(Context context, NotificationMessage message, String action, int kind) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message);
        return PendingIntent.getBroadcast(context, message.notificationId * 2 + kind, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void broadcast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        if (debug) Log.d(TAG, "deliver " + intent.getAction() + " " + intent.getExtras());
        context.sendBroadcast(intent);
    }
}
