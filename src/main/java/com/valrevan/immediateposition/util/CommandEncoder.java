/*
 * Cuts a string at its first percent sign: "50%x" gives "50".
 */
package com.valrevan.immediateposition.util;

public class CommandEncoder {

    public static String trimAfterPercent(String value) {
        return value.contains("%") ? value.substring(0, value.indexOf("%")) : value;
    }
}
