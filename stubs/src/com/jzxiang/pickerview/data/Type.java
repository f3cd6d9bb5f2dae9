/*
 * Stand-in for jzxiang TimePickerDialog's com.jzxiang.pickerview.data.Type, which the registry does not
 * serve, with only the constants this app uses: which wheels the stand-in TimePickerDialog shows.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    /** year, month, day, hour, minute */
    ALL,
    /** year, month, day */
    YEAR_MONTH_DAY,
    /** hour, minute */
    HOURS_MINS
}
