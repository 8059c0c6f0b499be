/*
 * Turns epoch milliseconds into chat labels and into inclusive time ranges. format compares a
 * message with local midnight from getDayStart, so its labels follow the device's clock and time
 * zone. The day and month ranges build a start on a cleared Calendar, step one unit forward and
 * subtract one millisecond, and range wraps both ends in a TimeInfo. The today, yesterday,
 * current-month and last-month helpers only read fields from the current time and pass them to
 * getDayRange or getMonthRange.
 */
package com.talnodex.im.utils;

import android.content.Context;

import com.hyphenate.util.TimeInfo;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times as a chat shows them, durations as minutes and seconds, and the day and month
 * ranges that reports filter by. Ranges run from the first to the last millisecond.
 */
public class DateTimeUtils {

    /**
     * One day in milliseconds, 86 400 000; format subtracts it from today's midnight to find where
     * yesterday starts.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Today "HH:mm", yesterday the word for yesterday and the time, this year "MM-dd HH:mm",
     * earlier "yyyy-MM-dd HH:mm".
     */
    public static String formatMessageTime(long time, Context context) {
        // Reads the word for yesterday from the given context, and the result always includes the
        // clock.
        return format(new Date(time), context.getString(R.string.zuotian), true);
    }

    public static String formatMessageTime(Date date, Context context) {
        return format(date, context.getString(R.string.zuotian), true);
    }

    /**
     * As above; without withTime, days before today show the date only.
     */
    public static String formatMessageTime(Date date, boolean withTime) {
        // Reads the word through ResourceHelper, so no context is needed.
        return format(date, ResourceHelper.getString2(R.string.zuotian), withTime);
    }

    private static String format(Date date, String yesterday, boolean withTime) {
        long time = date.getTime();
        // Labels are measured from local midnight, not from the last 24 hours: at 00:10, a message
        // sent at 23:50 is labelled yesterday.
        long todayStart = getDayStart(System.currentTimeMillis());
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (time >= todayStart) {
            return clock;
        }
        // Covers the previous calendar day back to its midnight; a time later than now still takes
        // the first branch and shows only the clock.
        if (time >= todayStart - DAY) {
            return withTime ? yesterday + " " + clock : yesterday;
        }
        Calendar calendar = Calendar.getInstance();
        // The current year is read before setTime replaces the calendar's time with the message's
        // date.
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        // A message from an earlier day of this year drops the year; one from any earlier year
        // keeps the full yyyy-MM-dd form.
        String pattern = calendar.get(Calendar.YEAR) == thisYear ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(withTime ? pattern + " HH:mm" : pattern, Locale.getDefault()).format(date);
    }

    /**
     * For example 75 gives "01:15".
     */
    public static String formatDurationSeconds(int seconds) {
        // Minutes are not capped at 59: 3 725 seconds gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDurationMillis(long millis) {
        // The division truncates before the cast, so 1 999 ms gives "00:01".
        return formatDurationSeconds((int) (millis / 1000));
    }

    /**
     * Midnight at the start of the local day that contains time, in the default time zone.
     */
    public static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The same time of day one day earlier.
     */
    public static long getPreviousDay(long time) {
        return addDays(time, -1);
    }

    public static long getNextDay(long time) {
        return addDays(time, 1);
    }

    private static long addDays(long time, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar arithmetic keeps the wall-clock time of day across a daylight saving change,
        // which adding a fixed DAY would not.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    public static TimeInfo getToday() {
        return getTodayRange();
    }

    public static TimeInfo getTodayRange() {
        Calendar calendar = Calendar.getInstance();
        return getDayRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static TimeInfo getYesterdayRange() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls back across month and year ends, so on the first of a month this
        // gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return getDayRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * month counts from 0, as in Calendar.
     */
    public static TimeInfo getDayRange(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day, so set leaves midnight; without it the range would
        // start at the moment of the call.
        calendar.clear();
        calendar.set(year, month, day);
        long start = calendar.getTimeInMillis();
        // One day later, minus one millisecond, is the last instant of the day: a midnight start
        // gives an end at 23:59:59.999.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return range(start, calendar.getTimeInMillis() - 1);
    }

    public static TimeInfo getCurrentMonthRange() {
        Calendar calendar = Calendar.getInstance();
        return getMonthRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    public static TimeInfo getLastMonthRange() {
        Calendar calendar = Calendar.getInstance();
        // In January this gives December of the previous year, because add also rolls the year
        // back.
        calendar.add(Calendar.MONTH, -1);
        return getMonthRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    /**
     * month counts from 0, as in Calendar.
     */
    public static TimeInfo getMonthRange(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        long start = calendar.getTimeInMillis();
        // One month later, minus one millisecond, ends the range on the month's last day whatever
        // its length, for example day 28 or 29 in February.
        calendar.add(Calendar.MONTH, 1);
        return range(start, calendar.getTimeInMillis() - 1);
    }

    private static TimeInfo range(long start, long end) {
        TimeInfo info = new TimeInfo();
        info.setStartTime(start);
        info.setEndTime(end);
        return info;
    }
}
