/*
 * Tells whether the device's SIM belongs to a mainland China operator. It reads the SIM operator
 * code from TelephonyManager and checks its prefix; any failure along the way answers false.
 */
package com.valrevan.immediateposition.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class CoordinateTypeUtil {

    /**
     * Returns null for a null context, a missing service, or any exception thrown by
     * getSimOperator.
     */
    private static String getSimOperator(Context context) {
        if (context != null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                try {
                    return manager.getSimOperator();
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * True for any operator code starting with 460, such as "46000" or "46011", not only China
     * Mobile's.
     */
    public static boolean isMainlandChinaSim(Context context) {
        return isMainlandSim(context);
    }

    private static boolean isMainlandSim(Context context) {
        String operator = getSimOperator(context);
        if (isBlankOperator(operator)) {
            return false;
        }
        // 460 is the mobile country code of mainland China
        return operator.startsWith("460");
    }

    /**
     * Null, empty, or any value containing "null" in any letter case, such as "NULL", counts as
     * blank.
     */
    private static boolean isBlankOperator(String operator) {
        if (operator == null) {
            return true;
        }
        if (operator.equals("")) {
            return true;
        }
        return operator.toLowerCase(Locale.US).contains("null");
    }
}
