/*
 * Converts timestamps between UTC and device-local text, parses fixed patterns into epoch
 * milliseconds, and turns durations and recent times into localized text. Server times are read as
 * UTC "yyyy-MM-dd HH:mm:ss" and shown in the default zone through convertToLocalString, which
 * toDateOnly, formatRecentTimeOrDate and AudioLinkBuilder call. parseToLocalDate supplies
 * formatRecentTime. Each method builds its own SimpleDateFormat, so no formatter is shared between
 * calls. Failures mostly come back as null, 0, an empty string or the input unchanged.
 */
package com.valrevan.immediateposition.command.codec;

import android.content.Context;
import android.text.TextUtils;

import com.valrevan.immediateposition.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class DateTimeUtils {
    /**
     * Adds only the non-zero parts, each with its resource label: 90061000 ms gives 1 day, 1 hour,
     * 1 minute, 1 second. Under one second, or a negative value, gives an empty string.
     */
    public static String formatDuration(Context context, long millis) {
        long days = millis / (1000 * 60 * 60 * 24);
        long hours = (millis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (millis % (1000 * 60)) / 1000;

        String result = "";
        if(days > 0) result = result + days + context.getString(R.string.day);
        if(hours > 0) result = result + hours + context.getString(R.string.hour);
        if(minutes > 0) result = result + minutes + context.getString(R.string.minute);
        if(seconds > 0) result = result + seconds + context.getString(R.string.second);

        return result;
    }

    public static String formatElapsed(Context context, long inTime) {
        // A future inTime makes countTime negative, and formatDurationShort then returns an empty
        // string.
        long countTime = System.currentTimeMillis() - inTime;

        return formatDurationShort(context, countTime);
    }

    /**
     * Prints two units, starting at the largest non-zero one, even when the second is zero:
     * 3600000 ms gives 1 hr 0 min, and 90061000 ms gives 1 day 1 hr.
     */
    public static String formatDurationShort(Context context, long millis) {
        long days = millis / (1000 * 60 * 60 * 24);
        long hours = (millis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (millis % (1000 * 60)) / 1000;

        String result = "";
        if(days > 0) {
            if(days > 1) {
                result = result + days + context.getString(R.string.days);
            } else {
                result = result + days + context.getString(R.string.days);
            }
            result = result + hours + context.getString(R.string.hrs);
        }
        else if(hours > 0) {
            result = result + hours + context.getString(R.string.hrs);
            result = result + minutes + context.getString(R.string.min);
        }
        else if(minutes > 0) {
            result = result + minutes + context.getString(R.string.min);
            result = result + seconds + context.getString(R.string.secs);
        }
        else if(seconds > 0) {
            result = result + seconds + context.getString(R.string.secs);
        }

        return result;
    }

    /**
     * Parses in the device zone, takes off the zone and DST offset in force at that instant, and
     * formats again in the device zone; at UTC+8, 12:00:00 comes back as 04:00:00. Returns null
     * when the text does not match.
     */
    public static String toLocalTimeString(String originalTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date utc = null;

        try {
            utc = format.parse(originalTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        long timeInMillis = utc.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        calendar.add(Calendar.MILLISECOND, -offset);
        Date utcTime = new Date(calendar.getTimeInMillis());
        return format.format(utcTime.getTime());
    }

    public static String formatMillis(String pattern, long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        return format.format(new Date(timeInMillis));
    }

    /**
     * Reads the text as device-local time and writes it out in UTC; at UTC+8, 08:00:00 becomes
     * 00:00:00. Returns null if parsing fails.
     */
    public static String localToUtcString(String originalTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            Date utc = format.parse(originalTime);
            format.setTimeZone(new SimpleTimeZone(0, "UTC"));
            return format.format(utc);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads text as UTC with the given pattern, then formats and re-parses it in the device zone,
     * keeping only the pattern's fields as seen locally. Text after the pattern is ignored, so a
     * full timestamp read with "yyyy-MM-dd" keeps only its date. Returns null when the text does
     * not match.
     */
    public static Date parseToLocalDate(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utc = null;
        try {
            utc = format.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        format.setTimeZone(TimeZone.getDefault());
        String localTime = format.format(utc.getTime());
        Date returnTime = null;
        try {
            returnTime = format.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnTime;
    }

    /**
     * Works like utcToLocalString but takes any pattern, and a parse failure throws
     * IllegalArgumentException wrapping the ParseException instead of returning null.
     */
    public static String convertToLocalString(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utc = null;
        try {
            utc = format.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unparseable time: " + text, e);
        }
        format.setTimeZone(TimeZone.getDefault());
        return format.format(utc.getTime());
    }

    /**
     * Returns the local date part of a UTC "yyyy-MM-dd HH:mm:ss" timestamp; at UTC-5, 02:00:00 UTC
     * gives the previous day. An unparseable input makes convertToLocalString throw again inside
     * the catch, so the IllegalArgumentException reaches the caller.
     */
    public static String toDateOnly(@NotNull String string) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date returnTime = null;
        try {
            returnTime = format.parse(convertToLocalString("yyyy-MM-dd HH:mm:ss", string));
        } catch (Exception e) {
            return convertToLocalString("yyyy-MM-dd HH:mm:ss", string).split(" ")[0];
        }
        return format.format(returnTime.getTime());
    }

    /**
     * Reads the date as UTC midnight and prints it in the device zone. West of UTC this gives the
     * previous day; at UTC or east of it the date is unchanged. Returns null if parsing fails.
     */
    public static String toUtcDate(String originalTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            format.setTimeZone(new SimpleTimeZone(0, "UTC"));
            Date utc = format.parse(originalTime);
            format.setTimeZone(TimeZone.getDefault());
            return format.format(utc);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pads single-digit hour and minute values, so 7 becomes "07".
     */
    private static String padLeadingZero(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return value + "";
    }

    /**
     * Shows HH:mm for a timestamp less than a day past localDate, the yesterday label at exactly
     * one whole day, and the date otherwise. When parseToLocalDate returns null, the
     * NullPointerException that follows is caught and the input is returned unchanged.
     */
    public static String formatRecentTime(Context context, String string) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date time = parseToLocalDate("yyyy-MM-dd HH:mm", string);
            Date localDate = parseToLocalDate("yyyy-MM-dd", string);

            long dayBetween = (System.currentTimeMillis() - localDate.getTime()) / (1000 * 60 * 60 * 24);

            if (dayBetween < 1) {
                // getHours and getMinutes read the Date in the device zone, which matches the
                // local conversion in parseToLocalDate.
                return padLeadingZero(time.getHours()) + ":" + padLeadingZero(time.getMinutes());
            } else if (dayBetween == 1) {
                return context.getString(R.string.yesterday);
            } else {
                return timeFormat.format(localDate);
            }
        } catch (Exception e) {
            return string;
        }
    }

    /**
     * Counts whole days from local midnight of the converted date to now. Anything since the last
     * local midnight counts as today and shows HH:mm. One day gives the yesterday label, and older
     * items go through toDateOnly. Any failure, including an IllegalArgumentException from
     * convertToLocalString, returns the input.
     */
    public static String formatRecentTimeOrDate(Context context, String string) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date itemDate = timeFormat.parse(convertToLocalString("yyyy-MM-dd HH:mm:ss", string));
            Date currentDate = new Date(System.currentTimeMillis());
            String today = timeFormat.format(currentDate);
            Date time = parseToLocalDate("yyyy-MM-dd HH:mm:ss", string);
            int dayBetween = (int) ((currentDate.getTime() - itemDate.getTime()) / (1000 * 60 * 60 * 24));
            if (dayBetween < 1) {
                return padLeadingZero(time.getHours()) + ":" + padLeadingZero(time.getMinutes());
            } else if (dayBetween == 1) {
                return context.getString(R.string.yesterday);
            } else {
                return toDateOnly(string);
            }
        } catch (Exception e) {
            return string;
        }
    }

    /**
     * This method and the two below parse in the device zone and return 0 on a ParseException,
     * which looks the same as the epoch itself.
     */
    public static long parseMinuteToMillis(String minuteString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            return format.parse(minuteString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseDateTimeToMillis(String timeString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return format.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseDateToMillis(String timeString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return format.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Both strings are read as UTC, so daylight saving cannot skew the count. The gap is divided
     * by a day and truncated toward zero: 36 hours gives 1, and -36 hours gives -1. A parse
     * failure on either string gives 0.
     */
    public static long daysBetween(String before, String after, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
        return (sdf.parse(after).getTime() - sdf
                .parse(before).getTime()) / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String formatDateTime(long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        String localTime = "";
        // Zero or negative millis give an empty string instead of an epoch date.
        if (timeInMillis > 0) {
            format.setTimeZone(TimeZone.getDefault());
            localTime = format.format(new Date(timeInMillis));
        }
        return localTime;
    }

    /**
     * Null or empty input gives "", but text that does not match gives null, so callers can get
     * two different empty results.
     */
    public static String utcToLocalString(String timeString) {
        if (TextUtils.isEmpty(timeString)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date utc = null;
        try {
            format.setTimeZone(new SimpleTimeZone(0, "UTC"));
            utc = format.parse(timeString);
            format.setTimeZone(TimeZone.getDefault());
            return format.format(utc);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns the UTC text into local text, reads that back as local millis and subtracts the
     * seconds: at UTC+8, 10:00:00 with 90 seconds gives 17:58:30.
     */
    public static String formatMinusSeconds(String timeString, long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        Date utc = null;
        try {
            format.setTimeZone(new SimpleTimeZone(0, "UTC"));
            utc = format.parse(timeString);
            format.setTimeZone(TimeZone.getDefault());
            timeString = format.format(utc);
        } catch (ParseException e) {
            e.printStackTrace();
            timeString = null;
            return null;
        }

        String localTime = formatDateTime(parseDateTimeToMillis(timeString) - (seconds * 1000));

        return localTime;
    }

    /**
     * Moves the local calendar back by days and appends " 00:00" to match the "yyyy-MM-dd HH:mm"
     * pattern; a negative days value moves forward.
     */
    public static String daysAgoStartOfDay(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);

        return format.format(calendar.getTime()) + " 00:00";
    }

    public static String daysAgoDate(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);

        return format.format(calendar.getTime());
    }

    public static String formatDateMinutes(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

        return format.format(date);
    }

    public static String currentMinuteString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

        return format.format(new Date(System.currentTimeMillis()));
    }

    public static String currentDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        return format.format(new Date(System.currentTimeMillis()));
    }

    public static String currentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Gives the same text as daysAgoStartOfDay(0).
     */
    public static String todayStartString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        return format.format(new Date(System.currentTimeMillis())) + " 00:00";
    }

    /**
     * Reads ZONE_OFFSET only, so daylight saving is left out: UTC+8 gives 28800 all year.
     */
    public static long timeZoneOffsetSeconds() {
        String strTimeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        TimeZone gmt = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(gmt);
        int rawOffset = calendar.get(Calendar.ZONE_OFFSET);

        return rawOffset / 1000;
    }

    /**
     * Here and in hoursPart and minutesPart, duration is in seconds. A zero part prints "00" and a
     * non-zero part is not padded, so 3900 seconds gives "00", "1" and "5".
     */
    public static String daysPart(long duration) {
        long days = duration / (60 * 60 * 24);
        String daysValue;
        if (days > 0) {
            daysValue = "" + days;
        } else {
            daysValue = "00";
        }
        return daysValue;
    }

    public static String hoursPart(long duration) {
        long hours = (duration % (60 * 60 * 24)) / (60 * 60);
        String hoursValue;
        if (hours > 0) {
            hoursValue = "" + hours;
        } else {
            hoursValue = "00";
        }
        return hoursValue;
    }

    public static String minutesPart(long duration) {
        long minutes = ((duration % (60 * 60 * 24)) % (60 * 60)) / 60;
        String minutesValue;
        if(minutes > 0) {
            minutesValue = "" + minutes;
        } else  {
            minutesValue = "00";
        }
        return minutesValue;
    }

    /**
     * Builds the current UTC wall-clock time by moving the local calendar back by the zone plus
     * DST offset and padding each field: at UTC+8, 14:30:05 local gives 06:30:05. If the built
     * text fails to parse, the local current time is formatted instead.
     */
    public static String currentTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        calendar.add(Calendar.MILLISECOND, -offset);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        sb.append(year).append("-").append(padTwoDigits(month)).append("-").append(padTwoDigits(day)).append(" ").append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute)).append(":").append(padTwoDigits(second));
        try {
            sdf.parse(sb.toString());
            return sb.toString();
        } catch (ParseException e) {
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return simpleDateFormat.format(currentTimeMillis);
        }
    }

    /**
     * 前面补零
     */
    private static String padTwoDigits(int value) {
        // Any length other than two gets one leading zero, so 0 becomes "00"; every field passed
        // here has at most two digits.
        String formatString = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        if (formatString.length() != 2) {
            sb.append("0").append(formatString);
            return sb.toString();
        } else {
            return formatString;
        }
    }

    /**
     * A null Long fails on unboxing with a NullPointerException.
     */
    public static String formatDate(Long timeInMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return simpleDateFormat.format(new Date(timeInMillis));
    }

    /**
     * Labels parts the same way as formatDuration but takes seconds: 3725 gives 1 hour, 2 minutes,
     * 5 seconds.
     */
    public static String formatDurationSeconds(Context context, long seconds) {
        long days = seconds / (60 * 60 * 24);
        long hours = (seconds % (60 * 60 * 24)) / (60 * 60);
        long minutes = (seconds % (60 * 60)) / 60;
        long secs = seconds % 60;

        String result = "";
        if(days > 0) result = result + days + context.getString(R.string.day);
        if(hours > 0) result = result + hours + context.getString(R.string.hour);
        if(minutes > 0) result = result + minutes + context.getString(R.string.minute);
        if(secs > 0) result = result + secs + context.getString(R.string.second);

        return result;
    }

    public static String formatDateOnly(Date trackTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(trackTime);
    }
}
