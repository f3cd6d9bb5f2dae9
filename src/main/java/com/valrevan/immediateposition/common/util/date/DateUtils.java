/*
 * Date and time strings of the report screens and presenters: the pickers show local minutes
 * ("yyyy-MM-dd HH:mm"), the server takes and gives UTC "yyyy-MM-dd HH:mm:ss". Where
 * command.codec.DateTimeUtils already does the work, this hands on to it.
 */
package com.valrevan.immediateposition.common.util.date;

import android.content.Context;

import com.valrevan.immediateposition.command.codec.DateTimeUtils;

import java.util.Date;

public class DateUtils {

    /** Local "yyyy-MM-dd HH:mm:ss" to UTC. */
    public static String localToUTC(String localTime) {
        return DateTimeUtils.localToUtcString(localTime);
    }

    public static String localToUtcString(String localTime) {
        return DateTimeUtils.localToUtcString(localTime);
    }

    public static String toUtc(String localTime) {
        return DateTimeUtils.localToUtcString(localTime);
    }

    /** UTC "yyyy-MM-dd HH:mm:ss" to local. */
    public static String fromUtc(String utcTime) {
        return DateTimeUtils.utcToLocalString(utcTime);
    }

    /** UTC text in this pattern to local text in the same pattern. */
    public static String utcToLocalString(String pattern, String utcTime) {
        return DateTimeUtils.convertToLocalString(pattern, utcTime);
    }

    public static String convertToLocalString(String pattern, String utcTime) {
        return DateTimeUtils.convertToLocalString(pattern, utcTime);
    }

    public static String formatDate(String pattern, String utcTime) {
        return DateTimeUtils.convertToLocalString(pattern, utcTime);
    }

    public static String formatWithPattern(String pattern, String utcTime) {
        return DateTimeUtils.convertToLocalString(pattern, utcTime);
    }

    public static long parseMinuteToMillis(String minuteTime) {
        return DateTimeUtils.parseMinuteToMillis(minuteTime);
    }

    public static long parseTime(String minuteTime) {
        return DateTimeUtils.parseMinuteToMillis(minuteTime);
    }

    public static long parseDateTimeToMillis(String time) {
        return DateTimeUtils.parseDateTimeToMillis(time);
    }

    public static long toMillis(String time) {
        return DateTimeUtils.parseDateTimeToMillis(time);
    }

    public static long toLocalMillis(String time) {
        return DateTimeUtils.parseDateTimeToMillis(time);
    }

    public static String fromMillis(long millis) {
        return DateTimeUtils.formatDateTime(millis);
    }

    public static String formatDateTime(long millis) {
        return DateTimeUtils.formatDateTime(millis);
    }

    public static String formatMillis(String pattern, long millis) {
        return DateTimeUtils.formatMillis(pattern, millis);
    }

    /** This date to the minute ("yyyy-MM-dd HH:mm"). */
    public static String getCurrentAllTime(Date date) {
        return DateTimeUtils.formatDateMinutes(date);
    }

    /** Midnight of the day this many days ago ("yyyy-MM-dd 00:00"). */
    public static String getBeforeDayAllTime(int days) {
        return DateTimeUtils.daysAgoStartOfDay(days);
    }

    public static String daysAgoStartOfDay(int days) {
        return DateTimeUtils.daysAgoStartOfDay(days);
    }

    public static String getDaysAgoTime(int days) {
        return DateTimeUtils.daysAgoStartOfDay(days);
    }

    /** Today's midnight ("yyyy-MM-dd 00:00"). */
    public static String getCurrentTimeInteger() {
        return DateTimeUtils.todayStartString();
    }

    public static String currentMinuteString() {
        return DateTimeUtils.currentMinuteString();
    }

    public static String getNowTime() {
        return DateTimeUtils.currentMinuteString();
    }

    public static String currentDateTime() {
        return DateTimeUtils.currentDateTime();
    }

    public static String formatDuration(Context context, long millis) {
        return DateTimeUtils.formatDuration(context, millis);
    }

    public static String formatDurationShort(Context context, long millis) {
        return DateTimeUtils.formatDurationShort(context, millis);
    }

    /** How long ago this moment was, e.g. "2days3hrs". */
    public static String getTimeGapStr(Context context, long time) {
        return DateTimeUtils.formatElapsed(context, time);
    }
}
