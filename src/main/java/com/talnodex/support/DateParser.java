/*
 * Parses date strings with a SimpleDateFormat kept per thread, because that class is not
 * thread-safe. Each call switches the thread's formatter to the requested pattern.
 */
package com.talnodex.support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParser {
    private static final ThreadLocal<SimpleDateFormat> threadFormat = new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return newFormat();
        }

        protected SimpleDateFormat newFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
    };


    public static Date parse(String dateString, String pattern) {
        SimpleDateFormat format = threadFormat.get();
        // The pattern set here stays on this thread's formatter, so the initial pattern only
        // applies if applyPattern has never been called on that thread.
        format.applyPattern(pattern);
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @return 格式错误 或日期为空 返回0
     */
    public static long parseMillis(String dateString, String pattern) {
        if (dateString == null) {
            return 0;
        }
        Date date = parse(dateString, pattern);
        // A string that parses to the epoch instant also returns 0, so a result of 0 cannot tell a
        // failure from that instant.
        return date != null ? date.getTime() : 0;
    }
}
