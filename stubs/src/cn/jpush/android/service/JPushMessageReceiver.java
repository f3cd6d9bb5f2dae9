/*
 * Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service), which no registry serves; only the 13
 * callbacks this app's PushMessageReceiver overrides, all empty here. onReceive dispatches the broadcasts that
 * JPushInterface sends (registration, connection, custom message, notification arrived / opened / dismissed) to
 * them. The alias, tag, mobile-number, command, action-button and settings-check callbacks have no source here
 * (the app sets no alias, tag or number and has no action buttons), so they are never called.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        Serializable message = intent.getSerializableExtra(JPushInterface.EXTRA_MESSAGE);
        switch (action) {
            case JPushInterface.ACTION_REGISTRATION_ID:
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case JPushInterface.ACTION_CONNECTION_CHANGE:
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                if (message instanceof CustomMessage) onMessage(context, (CustomMessage) message);
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                if (message instanceof NotificationMessage) onNotifyMessageArrived(context, (NotificationMessage) message);
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                if (message instanceof NotificationMessage) onNotifyMessageOpened(context, (NotificationMessage) message);
                break;
            case JPushInterface.ACTION_NOTIFICATION_DISMISSED:
                if (message instanceof NotificationMessage) onNotifyMessageDismiss(context, (NotificationMessage) message);
                break;
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
