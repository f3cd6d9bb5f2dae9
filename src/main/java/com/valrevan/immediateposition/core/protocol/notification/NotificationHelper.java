package com.valrevan.immediateposition.core.protocol.notification;

import android.content.Context;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.util.VibrationUtil;

/**
 * What a received push does besides its sound: the phone vibrates when vibration is on.
 */
public class NotificationHelper {

    public static void onNotificationReceived(Context context) {
        if (PosApp.getInstance().vibrateEnabled) {
            VibrationUtil.vibrate(context);
        }
    }
}
