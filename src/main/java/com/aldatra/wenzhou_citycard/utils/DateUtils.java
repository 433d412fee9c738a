package com.aldatra.wenzhou_citycard.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Timestamps are epoch seconds as strings; all use the default time zone.
 */
public class DateUtils {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Re-formats value from one pattern to another; a value that does not parse comes back unchanged.
     */
    public static String formatConversion(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Epoch seconds of value read with pattern, or "" when it does not parse.
     */
    public static String TimeStamp(String value, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern).parse(value).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String timeStampDate(String seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
    }

    public static String getWeek(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static Date timeToData(String value, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Epoch seconds of date moved by amount days, forward for direction 1 and back for -1.
     */
    public static long addtime(Date date, String amount, int direction) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, direction * Integer.parseInt(amount));
        return calendar.getTimeInMillis() / 1000;
    }
}
