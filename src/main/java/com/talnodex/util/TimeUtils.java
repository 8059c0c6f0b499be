/*
 * Static time and device helpers: parsing and formatting with caller-given patterns, day and month
 * boundaries in milliseconds on default-zone calendars, date-string arithmetic, weekday labels,
 * dp-to-pixel conversion, a network availability check and the app's current language. Each method
 * builds its own SimpleDateFormat and Calendar, so calls share nothing except the weekday label
 * array, which is filled from resources when the class is initialized. Most failures are absorbed:
 * parse errors print a stack trace and yield null or the empty string instead of being thrown.
 */
package com.talnodex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Suppresses, for the whole class, the lint warning about SimpleDateFormat built without a locale.
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * Sunday-first order so that DAY_OF_WEEK minus one indexes the array: SUNDAY (1) gives 0 and
     * SATURDAY (7) gives 6.
     */
    private static final String[] weekdayNames = {ResourceHelper.getString2(R.string.xingqiri), ResourceHelper.getString2(R.string.xingqiyi), ResourceHelper.getString2(R.string.xingqier), ResourceHelper.getString2(R.string.xingqisan), ResourceHelper.getString2(R.string.xingqisi), ResourceHelper.getString2(R.string.xingqiwu), ResourceHelper.getString2(R.string.xingqiliu)};

    public static Date parseDate(String date,String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date transDate = null;
        try {
            transDate = sdf.parse(date);
        } catch (ParseException e) {
            // The failure is printed and null is returned, so callers must check for null.
            System.out.println("transDateFormat exception : " + e.toString());
            e.printStackTrace();
        }
        return transDate;
    }


    /**
     * 获取当日起始时间 0:00
     */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // 0:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Today's date in the default zone, with the time fields cleared to midnight.
        return calendar.getTime().getTime();
    }

	/**
	 * 获取指定毫秒所在天的开始时间
	 */
	public static long getDayStartMillis(long millis){
		Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime().getTime();
	}

	/**
	 * 获取指定毫秒所在天的结束时间
	 */
	public static long getDayEndMillis(long millis){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Sets the last millisecond of the day, 23:59:59.999, which pairs with getDayStartMillis
		// to bound a whole day inclusively.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime().getTime();
	}

    public static String formatMillis(long date, String pattern){
        Date d = new Date(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        String dateString = dateFormat.format(d);
        return dateString;
    }

    public static int getMonthIndex(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // 0-based, so January is 0.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 获取指定毫秒所在月份的起始时间
     */
    public static long getMonthStartMillis(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Keeps the timestamp's year and month and moves to day 1 at midnight.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getWeekdayName(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekdayNames[index];
    }

    public static String formatTimestamp(String timestampStr, final String format) {
        String ret = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
			// A non-numeric string is caught, and the method returns the empty string.
			long timestamp = Long.parseLong(timestampStr);
			ret = dateFormat.format(new Date(timestamp));
        } catch (NumberFormatException e) {
        	e.printStackTrace();
        }
        return ret;
    }


    public static String formatTimestamp(long timestamp, final String format) {
        String ret = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
           ret = dateFormat.format(new Date(timestamp));
        } catch (NumberFormatException e) {
        	e.printStackTrace();
        }
        return ret;
    }

    public static String addDays(String dateString, int days){
        String date = null;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = sdf.parse(dateString);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            // Calendar.add carries across month and year ends, e.g. day 30 of a 31-day month plus
            // 2 days gives day 1 of the next month; a negative count goes back.
            c.add(Calendar.DAY_OF_MONTH, days);
            date = sdf.format(c.getTime());
        }catch (ParseException e) {
            // An unparseable input returns null.
            e.printStackTrace();
        }
        return date;
    }

    public static String addMonths(String dateString, int month){
        String date = null;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Date d = sdf.parse(dateString);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            // The parsed date is the first day of the month, so adding months never clips a day,
            // and the year carries, e.g. December plus 1 gives January of the next year; an
            // unparseable input returns null.
            c.add(Calendar.MONTH, month);
            date = sdf.format(c.getTime());
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * dp值转px
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10.3 dp at density 2.0
        // is 20.6 + 0.5 = 21.1, which gives 21.
        return (int) (dp * density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as unavailable.
		if (cm == null) {
			return false;
		} else {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				return false;
			}
			return info.isAvailable();
		}
	}

    /**
     * 获取当前语言
     */
    public static String getCurrentLanguage(){
        // A language stored by PreferenceHelper takes precedence; only when it is null or empty is
        // the language code of the app resources' configured locale used.
        String localName = PreferenceHelper.getAppLocale();
        if(TextUtils.isEmpty(localName)){
            Context context = SOSApplication.getAppContext();
            localName = context.getResources().getConfiguration().locale.getLanguage();
        }
        return localName;
    }

    public static boolean isChineseLocale(){
        // Compares against the exact string zh, so any other value, including null, gives false.
        return "zh".equals(TimeUtils.getCurrentLanguage());
    }

}
