package com.talnodex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and compares millisecond timestamps in the device's time zone. Dates are shown as
 * yyyy-MM-dd, times as HH:mm.
 */
public class DateUtils2 {

    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** The unit sizes that elapsedUnits counts in: 0 ms, 1 s, 2 min, 3 h, 4 days. */
    private static final long[] UNIT_MILLIS = {1L, 1000L, 60 * 1000L, 60 * 60 * 1000L, ONE_DAY_MILLIS};

    // ---- now

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long getCurrentMillis() {
        return now();
    }

    public static long getNowMillis() {
        return now();
    }

    public static long getNow() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    public static long getToday() {
        return now();
    }

    public static long getTodayStartMillis() {
        return TimeUtils.getDayStartMillis(now());
    }

    public static long getTodayEndMillis() {
        return TimeUtils.getDayEndMillis(now());
    }

    /** The default end of a range: the last millisecond of today. */
    public static long getDefaultEndTime() {
        return getTodayEndMillis();
    }

    public static long oneDayMillis() {
        return ONE_DAY_MILLIS;
    }

    public static long getDayDuration() {
        return ONE_DAY_MILLIS;
    }

    /** The shortest custom range that is shown day by day: one day. */
    public static long getMinRangeMillis() {
        return ONE_DAY_MILLIS;
    }

    // ---- formatting

    public static String format(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static String format(long millis, String pattern) {
        return format(millis, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /** yyyy-MM-dd */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatDay(long millis) {
        return formatDate(millis);
    }

    public static String formatDateText(long millis) {
        return formatDate(millis);
    }

    public static String formatTimestamp(long millis) {
        return formatDate(millis);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTimeText(long millis) {
        return formatDateTime(millis);
    }

    public static String formatLong(long millis) {
        return formatDateTime(millis);
    }

    /** HH:mm */
    public static String formatTime(long millis) {
        return format(millis, "HH:mm");
    }

    public static String formatClockTime(long millis) {
        return formatTime(millis);
    }

    public static String formatSignTime(long millis) {
        return formatTime(millis);
    }

    public static String formatShort(long millis) {
        return formatTime(millis);
    }

    /** MM-dd HH:mm */
    public static String formatShortTime(long millis) {
        return format(millis, "MM-dd HH:mm");
    }

    /** MM-dd */
    public static String formatMonthDay(long millis) {
        return format(millis, "MM-dd");
    }

    /** The month a timestamp falls in, as the number yyyyMM; items of one month share a section. */
    public static long getSection(long millis) {
        return Long.parseLong(format(millis, "yyyyMM"));
    }

    /** The weekday's name. */
    public static String getDayOfWeek(long millis) {
        return DateUtils3.getZhouName(new Date(millis));
    }

    public static String formatWeekday(long millis) {
        return getDayOfWeek(millis);
    }

    /** Both dates, yyyy-MM-dd, joined by " ~ ". */
    public static String formatDateRange(long start, long end) {
        return formatDate(start) + " ~ " + formatDate(end);
    }

    public static String formatRange(long start, long end) {
        return formatDateRange(start, end);
    }

    public static String formatTimeRange(long start, long end) {
        return formatDateRange(start, end);
    }

    /** A duration as hours and minutes, H:mm. */
    public static String formatDuration(long durationMillis) {
        long minutes = durationMillis / (60 * 1000L);
        return String.format(Locale.getDefault(), "%d:%02d", minutes / 60, minutes % 60);
    }

    public static String getCurrentYear() {
        return format(now(), "yyyy");
    }

    public static String getCurrentMonth() {
        return format(now(), "MM");
    }

    public static String getCurrentDay() {
        return format(now(), "dd");
    }

    public static String getCurrentWeekday() {
        return getDayOfWeek(now());
    }

    // ---- comparing

    public static boolean isSameDay(long first, long second) {
        return TimeUtils.getDayStartMillis(first) == TimeUtils.getDayStartMillis(second);
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, now());
    }

    public static boolean isSameMonth(long first, long second) {
        return getSection(first) == getSection(second);
    }

    /** True when both fall in the same week, weeks starting on Monday. */
    public static boolean isSameWeek(long first, long second) {
        return weekStart(first) == weekStart(second);
    }

    /** Days since the epoch in the device's time zone; consecutive days differ by one. */
    public static long getDayIndex(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return Math.floorDiv(millis + offset, ONE_DAY_MILLIS);
    }

    /** Whole units from since to now; unit 0 ms, 1 s, 2 min, 3 h, 4 days. */
    public static long elapsedUnits(long now, long since, int unit) {
        return (now - since) / UNIT_MILLIS[unit];
    }

    /** The same day as date, at hour:minute:00.000. */
    public static long withHourAndMinute(long date, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long weekStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(TimeUtils.getDayStartMillis(millis));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTimeInMillis();
    }
}
