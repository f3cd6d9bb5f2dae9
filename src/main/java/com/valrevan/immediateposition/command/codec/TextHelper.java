/*
 * Turns device text fields into display strings. getParamValue reads one key from
 * "key=value;key=value" text, and getDisplayLabel falls back from a custom label to a resource
 * chosen by type. The two alarm methods scan colon-separated numeric codes for particular values.
 * No state is kept between calls.
 */
package com.valrevan.immediateposition.command.codec;

import android.content.Context;
import android.text.TextUtils;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.device.DeviceModelNames;

public class TextHelper {

    //获取多个参数的值
    public static String getParamValue(String paramWithKey, String paramKey) {
        String result = "";
        if (TextUtils.isEmpty(paramWithKey) || TextUtils.isEmpty(paramKey)) {
            return result;
        }
        String[] paramArray = paramWithKey.split(";");
        if (paramArray == null || paramArray.length <= 0) {
            return result;
        }
        // The contains test only pre-selects entries. Only an exact key match counts, and a later
        // match overwrites an earlier one: "a=1;ab=2;a=3" with key "a" gives "3".
        for (int i = 0; i < paramArray.length; i++) {
            if (paramArray[i].contains(paramKey)) {
                // The limit of 2 keeps any '=' that is part of the value.
                String[] keyValue = paramArray[i].split("=", 2);
                if (keyValue == null || keyValue.length <= 1) {
                    continue;
                }
                if (TextUtils.equals(keyValue[0], paramKey)) {
                    result = keyValue[1];
                }
            }
        }
        return result;
    }


    /**
     * A non-empty label wins; otherwise types 1 to 5 map to resource strings and any other type
     * gives "".
     */
    public final static String getDisplayLabel(Context context, int type, String label) {
        if (label != null && !TextUtils.isEmpty(label)) {
            return label;
        } else {
            String str;
            switch (type) {
                case 1:
                    str = context.getString(R.string.sos);
                    break;
                case 2:
                    str = context.getString(R.string.bl_device_open);
                    break;
                case 3:
                    str = context.getString(R.string.bl_device_closed);
                    break;
                case 4:
                    str = context.getString(R.string.offline);
                    break;
                case 5:
                    str = context.getString(R.string.low_power);
                    break;
                default:
                    str = "";
            }
            return str;
        }
    }

    /**
     * Gives low_battery only when code 5 appears and machineType is in group one; any other
     * non-empty list gives no_alarm. Empty alarmType gives no_alarm for group one and ""
     * otherwise. Empty parts, as in "3::5", are skipped, but a non-numeric part throws
     * NumberFormatException.
     */
    public final static String getAlarmStatusText(Context context, String alarmType, int machineType) {
        String alarmStatus = "";
        if (!TextUtils.isEmpty(alarmType)){
            String[] alarmTypeArray = alarmType.split(":");
            boolean noType = true;
            for (int i = 0; i < alarmTypeArray.length; i++) {
                if (!TextUtils.isEmpty(alarmTypeArray[i])) {
                    int type = Integer.parseInt(alarmTypeArray[i]);
                    if (type == 5) {
                        if (DeviceModelNames.isGroupOne(machineType)) {
                            alarmStatus = context.getString(R.string.low_battery);
                            noType = false;
                            break;
                        }
                    }
                }
            }
            if (noType) {
                alarmStatus = context.getString(R.string.no_alarm);
            }
        } else {
            if (DeviceModelNames.isGroupOne(machineType)) {
                alarmStatus = context.getString(R.string.no_alarm);
            }
        }
        return alarmStatus;
    }

    /**
     * Code 3 sets from_rfid, then a second pass lets code 7 replace it, so both "3:7" and "7:3"
     * give from_pwd_set; with neither code the result is "".
     */
    public final static String getAlarmTypeText(Context context, String alarmType) {
        String typeText = "";
        if(!TextUtils.isEmpty(alarmType)){
            String[] alarmTypeArray = alarmType.split(":");
            for (int i = 0; i<alarmTypeArray.length; i++) {
                if(!TextUtils.isEmpty(alarmTypeArray[i])){
                    int type = Integer.parseInt(alarmTypeArray[i]);
                    if(type == 3){
                        typeText = context.getString(R.string.from_rfid);
                        break;
                    }
                }
            }
            for (int i = 0; i<alarmTypeArray.length; i++) {
                if(!TextUtils.isEmpty(alarmTypeArray[i])){
                    int type = Integer.parseInt(alarmTypeArray[i]);
                    if(type == 7){
                        typeText = context.getString(R.string.from_pwd_set);
                        break;
                    }
                }
            }
        }
        return typeText;
    }
}
