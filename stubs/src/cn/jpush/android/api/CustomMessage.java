/*
 * Stand-in for JPush's CustomMessage (cn.jpush.android.api), which no registry serves: a message delivered to the
 * app without a notification (JPushInterface.deliverMessage -> JPushMessageReceiver.onMessage). The app reads
 * none of its fields; it has only the few that carry what a push message holds.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {

    public String messageId;
    public String title;
    public String message;
    public String contentType;
    /** Extras as the server sends them (a JSON text). */
    public String extra;

    public CustomMessage() {
    }

    public CustomMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message
                + ", contentType=" + contentType + ", extra=" + extra + "}";
    }
}
