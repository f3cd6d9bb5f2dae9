/*
 * Stand-in for JPush's NotificationMessage (cn.jpush.android.api), which no registry serves. The app reads none
 * of its fields; it has only the ones the stand-in push needs to show and deliver a notification
 * (JPushInterface.deliverNotification).
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {

    public String msgId;
    public int notificationId;
    /** Which builder set by JPushInterface.setPushNotificationBuilder draws it (the first one when not set). */
    public int notificationBuilderId;
    public String notificationTitle;
    public String notificationContent;
    /** Extras as the server sends them (a JSON text). */
    public String notificationExtras;

    public NotificationMessage() {
    }

    public NotificationMessage(String title, String content) {
        this.notificationTitle = title;
        this.notificationContent = content;
    }

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", notificationId=" + notificationId + ", title="
                + notificationTitle + ", content=" + notificationContent + ", extras=" + notificationExtras + "}";
    }
}
