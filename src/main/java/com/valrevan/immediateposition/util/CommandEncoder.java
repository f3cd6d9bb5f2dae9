/*
 * Cuts a string at its first percent sign: "50%x" gives "50".
 * The same cut makes a command format's parameter key: "MODE,3,%sM#" gives "MODE,3,", the fixed
 * head that every command sent from that format starts with (orderLog/getLastLog.do looks it up).
 */
package com.valrevan.immediateposition.util;

public class CommandEncoder {

    public static String trimAfterPercent(String value) {
        return value.contains("%") ? value.substring(0, value.indexOf("%")) : value;
    }

    public static String toParamKey(String command) {
        return command == null ? "" : trimAfterPercent(command);
    }
}
