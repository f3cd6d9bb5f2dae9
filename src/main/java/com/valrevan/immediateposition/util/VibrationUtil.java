/*
 * Vibrates the device once for 1000 ms. A null context, a missing service or any thrown exception
 * skips the vibration silently.
 */
package com.valrevan.immediateposition.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtil {

    public static void vibrate(Context context) {
        if (context != null) {
            try {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(1000);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
