/*
 * Computes the first and last millisecond of the day, week, month, quarter and year around a date,
 * plus the neighbouring day, week and month. Private helpers each build a fresh Calendar cut back
 * to a period's start. Public methods either read its millis directly or pass it to endAfter,
 * which moves it forward one period and subtracts one millisecond. Many public day, week and month
 * methods are plain aliases of one another.
 */
package com.talnodex.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Start and end of the day, week, month, quarter and year that hold a date, in milliseconds of
 * the device's time zone. A start is 00:00:00.000 of its first day, an end is one millisecond
 * before the next period starts. Weeks run from Monday to Sunday.
 */
public class DateUtils4 {

    /**
     * Fresh Calendar in the default time zone with the time of day zeroed; every other helper
     * starts from it, so each caller gets its own instance to change.
     */
    private static Calendar dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** 00:00 of the Monday of date's week. */
    private static Calendar weekStart(Date date) {
        Calendar calendar = dayStart(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so adding 5 modulo 7 counts days
        // back to Monday: Monday (2+5)%7=0, Saturday (7+5)%7=5, Sunday (1+5)%7=6, which puts
        // Sunday at the end of the week. Computing it by hand keeps the week independent of the
        // locale's first day of week.
        int daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DATE, -daysSinceMonday);
        return calendar;
    }

    private static Calendar monthStart(Date date) {
        Calendar calendar = dayStart(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /** The millisecond before start moved by amount of field. */
    private static long endAfter(Calendar start, int field, int amount) {
        // Changes the caller's calendar, so start must not be reused afterwards. Calendar.add
        // moves by calendar units, not fixed milliseconds, so a 23 or 25 hour day still ends right
        // before the next midnight, and a month ends on its own last day.
        start.add(field, amount);
        return start.getTimeInMillis() - 1;
    }

    private static Date shiftDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static Date addDays(Date date, int days) {
        return shiftDays(date, days);
    }

    public static boolean isSameDay(Date first, Date second) {
        // Both sides are primitive longs, so == compares the instants of the two day starts.
        return getStartOfDay(first) == getStartOfDay(second);
    }

    // ---- day

    public static long getStartOfDay(Date date) {
        return dayStart(date).getTimeInMillis();
    }

    public static long getEndOfDay(Date date) {
        return endAfter(dayStart(date), Calendar.DATE, 1);
    }

    public static long getDayStart(Date date) {
        return getStartOfDay(date);
    }

    public static long getDayStartMillis(Date date) {
        return getStartOfDay(date);
    }

    public static long getDateMillis(Date date) {
        return getStartOfDay(date);
    }

    public static long getDayStartTime(Date date) {
        return getStartOfDay(date);
    }

    public static long getTodayStart(Date date) {
        return getStartOfDay(date);
    }

    public static long startOfDay(Date date) {
        return getStartOfDay(date);
    }

    public static long getDayEndMillis(Date date) {
        return getEndOfDay(date);
    }

    public static long getDayEndTime(Date date) {
        return getEndOfDay(date);
    }

    public static long getTodayEnd(Date date) {
        return getEndOfDay(date);
    }

    public static long endOfDay(Date date) {
        return getEndOfDay(date);
    }

    public static long getNextDayStartMillis(Date date) {
        // Shifts a whole day first and then cuts to midnight, so the result is the next calendar
        // day's start.
        return getStartOfDay(shiftDays(date, 1));
    }

    public static long getTomorrowStart(Date date) {
        return getNextDayStartMillis(date);
    }

    public static long getTomorrowEnd(Date date) {
        return getEndOfDay(shiftDays(date, 1));
    }

    public static long getYesterdayStart(Date date) {
        return getStartOfDay(shiftDays(date, -1));
    }

    public static long getYesterdayEnd(Date date) {
        return getEndOfDay(shiftDays(date, -1));
    }

    // ---- week

    public static long getWeekStart(Date date) {
        return weekStart(date).getTimeInMillis();
    }

    public static long getWeekEnd(Date date) {
        return endAfter(weekStart(date), Calendar.DATE, 7);
    }

    public static long startOfWeek(Date date) {
        return getWeekStart(date);
    }

    public static long endOfWeek(Date date) {
        return getWeekEnd(date);
    }

    public static long getLastWeekStart(Date date) {
        return getWeekStart(shiftDays(date, -7));
    }

    public static long getLastWeekEnd(Date date) {
        // One millisecond before this week's Monday, that is Sunday 23:59:59.999 of the week
        // before.
        return getWeekStart(date) - 1;
    }

    // ---- month, quarter, year

    public static long getMonthStart(Date date) {
        return monthStart(date).getTimeInMillis();
    }

    public static long getMonthEnd(Date date) {
        return endAfter(monthStart(date), Calendar.MONTH, 1);
    }

    public static long startOfMonth(Date date) {
        return getMonthStart(date);
    }

    public static long endOfMonth(Date date) {
        return getMonthEnd(date);
    }

    public static long getLastMonthStart(Date date) {
        Calendar calendar = monthStart(date);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    public static long getLastMonthEnd(Date date) {
        return getMonthStart(date) - 1;
    }

    private static Calendar quarterStart(Date date) {
        Calendar calendar = monthStart(date);
        // MONTH is zero-based, so integer division snaps to the quarter's first month: August is
        // 7, and 7/3*3 = 6 is July. Setting day 1 beforehand stops a day such as the 31st from
        // rolling into the following month.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / 3 * 3);
        return calendar;
    }

    public static long startOfQuarter(Date date) {
        return quarterStart(date).getTimeInMillis();
    }

    public static long endOfQuarter(Date date) {
        return endAfter(quarterStart(date), Calendar.MONTH, 3);
    }

    public static long getYearStart(Date date) {
        Calendar calendar = monthStart(date);
        // The day is already 1, so switching to January cannot overflow.
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        return calendar.getTimeInMillis();
    }

    public static long getYearEnd(Date date) {
        Calendar calendar = monthStart(date);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        // One year on from 1 January, less a millisecond, gives 31 December 23:59:59.999.
        return endAfter(calendar, Calendar.YEAR, 1);
    }

    /** The default start of a range: the first day of the current month. */
    public static long getDefaultStartTime() {
        return getMonthStart(new Date());
    }
}
