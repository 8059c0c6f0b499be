/*
 * Converts between millisecond timestamps, Date objects and date text, using the shared yyyy-MM-dd
 * HH:mm:ss format unless the caller passes its own SimpleDateFormat. Every formatting and parsing
 * call locks on the format object it uses, because SimpleDateFormat keeps internal state and the
 * shared DEFAULT_FORMAT can be reached from any thread. Parse failures are printed and reported as
 * -1 or null rather than thrown.
 */
package com.talnodex.lib.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间和字符串格式转化
 *
 */
public class DateUtils2 {

    /** 默认格式:2012-01-01 12:00:00 */
    public static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    /**
     * 把时间戳格式化成默认格式文本
     * 
     * 默认格式:2012-01-01 12:00:00
     */
    public static String formatMillis(final long millis) {
        return formatMillis(millis, DEFAULT_FORMAT);
    }

    public static String formatMillis(final long millis, SimpleDateFormat format) {
        // Callers that also use a passed format elsewhere must lock on the same object there, or
        // this lock gives no protection.
        synchronized (format) {
            return format.format(new Date(millis));
        }
    }

    /**
     * 把默认格式时间文本转换成时间戳
     * 
     * 默认格式:2012-01-01 12:00:00
     * 
     * @return millisecond
     */
    public static long parseMillis(final String date) {
        return parseMillis(date, DEFAULT_FORMAT);
    }

    /**
     * 转换时间文本成时间戳
     * 
     * @return millisecond
     */
    public static long parseMillis(final String date, SimpleDateFormat format) {
        // -1 is the value returned when parsing fails, because the catch below leaves it
        // unchanged.
        long millis = -1;
        try {
            synchronized (format) {
                millis = format.parse(date).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 把日期文本转换成Date对象
     * 
     * 格式:2012-01-01
     */
    public static Date parseDate(final String date) {
        // A new format is built per call, so this overload's lock never contends with another
        // caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return parseDate(date, format);
    }

    /**
     * 把时间文本转换成Date对象
     */
    public static Date parseDate(final String date, SimpleDateFormat format) {
        try {
            synchronized (format) {
                return format.parse(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers get null for text that does not match the pattern.
            return null;
        }
    }

    /**
     * 把Date对象值格式化成文本
     * 
     * 默认格式:2012-01-01 12:00:00
     */
    public static String formatDate(final Date date) {
        return formatDate(date, DEFAULT_FORMAT);
    }

    /**
     * 把Date对象值格式化成文本
     */
    public static String formatDate(final Date date, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(date);
        }
    }

    /**
     * 取得默认格式时间字符串
     * 
     * 默认格式:2012-01-01 12:00:00
     */
    public static String now() {
        return formatDate(new Date());
    }

    /**
     * Formats a time given as a string of milliseconds; a value that is not a number is returned
     * as it is.
     */
    public static String format(String millis, String pattern) {
        try {
            // For example format("abc", pattern) returns "abc" unchanged, while a numeric string
            // is formatted with a new format built from pattern.
            return formatMillis(Long.parseLong(millis), new SimpleDateFormat(pattern, Locale.getDefault()));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

}
