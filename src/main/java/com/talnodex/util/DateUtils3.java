/*
 * Static date and time helpers: formatting and parsing with SimpleDateFormat patterns, mapping
 * weekdays and months to localized resource strings, computing day and month boundaries in
 * milliseconds, building relative and elapsed-time labels, and checking work days and work hours.
 * Each method builds its own SimpleDateFormat and Calendar in the default time zone, so no
 * formatter is shared between calls. The label arrays are filled from ResourceHelper once, when
 * the class is initialized. Work-day and work-hour checks go through ConfigHelper, and the address
 * lookup goes through LocationProvider.
 */
package com.talnodex.util;

import android.content.Context;

import com.talnodex.ResourceHelper;
import com.talnodex.common.config.ConfigHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.ixnofen.soslocation.LocationInfo;
import com.ixnofen.soslocation.LocationProvider;
import com.ixnofen.model.WorkTimeRange;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期帮助类
 *
 */
public class DateUtils3 {
	private static DateUtils3 instance = null;
	/**
	 * Pattern pieces that formatNowDefault joins in list order; when null or empty, the full
	 * timestamp pattern is used instead.
	 */
	private static List<String> formatParts = null;
	/**
	 * formatNowDefault checks whether this is a DateSymbols to decide whether to drop the last
	 * character of the joined pattern.
	 */
	private static DateFormatStrategy formatStrategy = new DateSymbols();

	/**
	 * @param pattern 格式化字符串
	 */
	public static String formatNow(String pattern){
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 格式化指定时间 格式yyyy-MM-dd HH:mm:ss
     * @return 返回格式化后的时间字符串
     */
	public static String formatDateTime(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	public static long currentMillis() {
		return new Date().getTime();
	}

	/**
	 * 按指定格式解析时间字符串，失败时返回0
	 */
	public static long parseMillis(String date, String pattern) {
		// Zero doubles as the failure value, so a string that parses to the epoch cannot be told
		// apart from a failed parse.
		long millis = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			millis = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * 根据日历返回星期几的名字
	 */
	public static String getDayOfWeekName(Calendar calendar) {
		// Each Calendar weekday constant is matched to its own string resource; a value outside
		// the seven constants leaves the name null.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		String name = null;
		if (dayOfWeek == Calendar.MONDAY) {
			name = ResourceHelper.getString2(R.string.monday);
		} else if (dayOfWeek == Calendar.TUESDAY) {
			name = ResourceHelper.getString2(R.string.tuesday);
		} else if (dayOfWeek == Calendar.WEDNESDAY) {
			name = ResourceHelper.getString2(R.string.wednesday);
		} else if (dayOfWeek == Calendar.THURSDAY) {
			name = ResourceHelper.getString2(R.string.thursday);
		} else if (dayOfWeek == Calendar.FRIDAY) {
			name = ResourceHelper.getString2(R.string.friday);
		} else if (dayOfWeek == Calendar.SATURDAY) {
			name = ResourceHelper.getString2(R.string.saturday);
		} else if (dayOfWeek == Calendar.SUNDAY) {
			name = ResourceHelper.getString2(R.string.sunday);
		}
		return name;
	}

	/**
	 * Locks on the class while the static formatParts list is read.
	 */
	public static synchronized String formatNowDefault() {
		StringBuilder formatString = new StringBuilder();
		if (formatParts == null || formatParts.size() == 0) {
			formatString.append("yyyy-MM-dd HH:mm:ss");
		} else {
			Logs.info("DateUtils", "" + formatParts.size());
			for (String s : formatParts) {
				formatString.append(s);
			}
		}
		// The trailing character is removed only when pieces were joined and the strategy is a
		// DateSymbols, e.g. pieces "yyyy-" and "MM-" join to "yyyy-MM-" and become "yyyy-MM".
		if (formatStrategy instanceof DateSymbols && formatParts != null && formatParts.size() > 0) {
			formatString.deleteCharAt(formatString.length() - 1);
		}
		return new SimpleDateFormat(formatString.toString()).format(new Date());
	}

	/**
	 * 根据日期返回周几的名字
	 *
	 * @param date
	 * @return String
	 * @throws ParseException
	 */
	public static String getZhouNameOfDate(String date) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Throws ParseException when the input does not match yyyy-MM-dd.
		calendar.setTime(sdf.parse(date));
		// Converts Calendar's Sunday-first numbering to Monday=1 through Sunday=7: SUNDAY (1)
		// becomes 7 and MONDAY (2) becomes 1; position then subtracts one more to index zhouNames
		// from 0.
		int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ? 7 : calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int position = dayOfWeek - 1;
		return getZhouName(position);
	}



	/**
	 * Weekday labels from Monday at index 0 to Sunday at index 6, resolved once at class
	 * initialization.
	 */
	private static final String[] zhouNames = { ResourceHelper.getString2(R.string.zhouyi), ResourceHelper.getString2(R.string.zhouer), ResourceHelper.getString2(R.string.zhousan), ResourceHelper.getString2(R.string.zhousi), ResourceHelper.getString2(R.string.zhouwu), ResourceHelper.getString2(R.string.zhouliu), ResourceHelper.getString2(R.string.zhouri) };

    /**
     * 判断当前时间是否超过xx点
     *
     * @param targetTime 目标时刻
     */
    public static boolean isHourReached(int targetTime) {
        Calendar calendar = Calendar.getInstance();
        //当前时
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Only the whole hour is compared: with targetTime 9, both 9:00 and 9:59 count as reached,
        // but 8:59 does not.
        return hour >= targetTime;
    }

	public static String getZhouName(int i) {
		String zhou = "";
		try {
			// An index outside 0 to 6 throws inside the try and is swallowed, so the result is the
			// empty string.
			zhou = zhouNames[i];
		} catch (Exception e) {
		}
		return zhou;
	}

	public static String getZhouName(Date date) {
		String zhou = "";
		int weekDayIndex = getWeekdayIndex(date);
		try {
			// getWeekdayIndex yields 1 for Monday to 7 for Sunday, so subtracting one maps onto
			// zhouNames from index 0.
			zhou = zhouNames[weekDayIndex - 1];
		} catch (Exception e) {
		}
		return zhou;
	}

	/**
	 * Monday-first labels from a second set of string resources, indexed the same way as
	 * zhouNames.
	 */
	private static final String[] xingqiNames = { ResourceHelper.getString2(R.string.xingqiyi), ResourceHelper.getString2(R.string.xingqier), ResourceHelper.getString2(R.string.xingqisan), ResourceHelper.getString2(R.string.xingqisi), ResourceHelper.getString2(R.string.xingqiwu), ResourceHelper.getString2(R.string.xingqiliu), ResourceHelper.getString2(R.string.xingqiri) };

	public static String getXingqiName(Date date) {
		String zhou = "";
		int weekDayIndex = getWeekdayIndex(date);
		try {
			zhou = xingqiNames[weekDayIndex - 1];
		} catch (Exception e) {
		}
		return zhou;
	}

	public static int getWeekdayIndex(Date date) {
		int dayOfWeek;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Sunday maps to 7 and every other day to DAY_OF_WEEK minus one, giving Monday=1 through
		// Sunday=7.
		dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ? 7 : calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return dayOfWeek;
	}

	public static Date parseDate(String date, String pattern) {
		SimpleDateFormat sdf = null;
		Date result = null;
		// A null input returns null without parsing.
		if (date != null) {
			sdf = new SimpleDateFormat(pattern);
			try {
				result = sdf.parse(date);
			} catch (ParseException e) {
				result = new Date();// 转换不成功都设为当前日期
			}
		}

		return result;
	}

	public static String formatDate(Date date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);

		return sdf.format(date);
	}

	public static String formatMillis(long date, String pattern) {
		Date d = new Date(date);
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		String dateString = dateFormat.format(d);
		return dateString;
	}

	/**
	 * Twelve month labels with January at index 0, so a Calendar.MONTH value indexes the array
	 * directly.
	 */
	public static final String[] monthNames = { ResourceHelper.getString2(R.string.yiyue), ResourceHelper.getString2(R.string.eryue), ResourceHelper.getString2(R.string.sanyue), ResourceHelper.getString2(R.string.siyue), ResourceHelper.getString2(R.string.wuyue), ResourceHelper.getString2(R.string.liuyue), ResourceHelper.getString2(R.string.qiyue), ResourceHelper.getString2(R.string.bayue), ResourceHelper.getString2(R.string.jiuyue), ResourceHelper.getString2(R.string.shiyue), ResourceHelper.getString2(R.string.shiyiyue), ResourceHelper.getString2(R.string.shieryue) };

	/**
	 * 当月最后一日 23:59 59 秒
	 */
	public static long getCurrentMonthEndMillis() {
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		// Calendar.MONTH 从0开始，getMonthEndMillis 需要 1-12
		return getMonthEndMillis(y, m + 1);
	}

	/**
	 * 获取指定月份的开始时间
	 * @param m 月份 1-12
	 */
	public static long getMonthStartMillis(int y, int m) {
		Calendar calendar = Calendar.getInstance();
		// 设定年月日
		calendar.set(Calendar.YEAR, y);
		// m - 1 converts the 1-based month to Calendar's 0-based MONTH; e.g. m = 3 selects March.
		calendar.set(Calendar.MONTH, m - 1);
		// 设定日期为1
		calendar.set(Calendar.DATE, 1);
		// 0:00
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取指定月份的结束时间
	 * 指定月份的最后一日 23:59 59 秒
	 * @param m 月份 1-12
	 */
	public static long getMonthEndMillis(int y, int m) {
		Calendar c1 = Calendar.getInstance();
		c1.set(Calendar.YEAR, y);
		// Setting MONTH to the 1-based m lands on the first day of the following month, because
		// Calendar months count from 0; for m = 12 the lenient calendar rolls over to January of
		// year y + 1.
		c1.set(Calendar.MONTH, m);
		c1.set(Calendar.DATE, 1);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		// One millisecond before the next month's midnight is the last instant of month m,
		// 23:59:59.999.
		return c1.getTimeInMillis() - 1;
	}

	/**
	 * Mutates the caller's calendar to midnight of its own date and returns that instant; setting
	 * year, month and day back to the values just read leaves the date unchanged.
	 */
	public static Long getDayStartMillis(Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Same midnight truncation as the Calendar overload, but on a fresh default-zone calendar, so
	 * no caller object changes; a null argument fails on unboxing.
	 */
	public static Long getDayStartMillis(Long timeMillis) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(timeMillis);
		int year = c1.get(Calendar.YEAR);
		int month = c1.get(Calendar.MONTH);
		int day = c1.get(Calendar.DATE);
		c1.set(Calendar.YEAR, year);
		c1.set(Calendar.MONTH, month);
		c1.set(Calendar.DATE, day);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		return c1.getTimeInMillis();
	}

	public static int getYear(long time) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time);
		int year = c1.get(Calendar.YEAR);
		return year;
	}

	public static int getMonth(long time) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time);
		int month = c1.get(Calendar.MONTH);
		// Calendar.MONTH is 0-based, so one is added to return 1 to 12.
		return month + 1;
	}

	public static boolean isSameDay(long timeMillis1, long timeMillis2) {
		long diff =  timeMillis1 - timeMillis2 ;
		// Times 24 hours or more apart return false at once; closer pairs are shifted by the
		// default zone's offset and divided into whole local day numbers.
		if(diff < 24* 60 * 60 * 1000 && diff > -24* 60 * 60 * 1000) {
			// Example: in a zone at UTC+8, 23:30 and 00:30 local time on consecutive days are one
			// hour apart, but their day numbers differ by one, so the result is false.
			return ((timeMillis1 + TimeZone.getDefault().getOffset(timeMillis1)) / (24 * 60 * 60 * 1000)) ==
				((timeMillis2 + TimeZone.getDefault().getOffset(timeMillis2)) / (24 * 60 * 60 * 1000));
		}
		return  false;
	}

	/**
	 * 获取上个月的月份，并格式化成"yyyy-MM"的形式
	 */
	public static String getLastMonth() {
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		// Calendar.add rolls the year back when needed, so a January yields December of the
		// previous year.
		cal.add(Calendar.MONTH, -1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		return format.format(cal.getTime());
	}


	/**
	 * 判断当前时间是否为工作日
	 * */
	public static boolean isWorkingNow(Context context){
		// The context is not used; the answer comes from ConfigHelper's view of today.
		return ConfigHelper.isTodayWorkday();
	}

	public static boolean isWorkingAt(Context context, Calendar at){
		// Passes the calendar's instant as epoch millis to ConfigHelper; the context is not used.
		return ConfigHelper.isWorkingDay(at.getTime().getTime());
	}

	public static String getCurrentLocationAddress(Context context){
		LocationInfo info = LocationProvider.getProvider(context, 1);
		String locationAddress = info.getAddress();
		return locationAddress;
	}

	/**
	 * 当前时间是否在工作时间窗之内
	 * @param offsetMinutes 提前时间窗的长度，单位：分钟
	 * */
	public static boolean isInWorkTimeWindow(Context context, int offsetMinutes) {
		Calendar now = Calendar.getInstance();
		// The work-day check runs on the real date before now is moved to the epoch day, so these
		// two steps must stay in this order.
		if (!DateUtils3.isWorkingAt(context, now)) {
			return false;
		}
		WorkTimeRange workTimeRange = ConfigHelper.loadEmployeeInfo();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		// Only the date moves to the epoch day, and the time of day is kept, so now compares
		// directly with the times parsed from the HH:mm pattern, which land on that same day.
		now.set(1970, 0, 1);
		try{
			start.setTime(sdf.parse(workTimeRange.getBeginTime()));
			// Opens the window early: with a begin time of 09:00 and offsetMinutes 30, start
			// becomes 08:30.
			start.add(Calendar.MINUTE, -offsetMinutes);
			end.setTime(sdf.parse(workTimeRange.getEndTime()));
		}catch(ParseException e){
			// An unparseable begin or end time counts as outside the window.
			return false;
		}

		// A range whose start is not before its end, such as one that crosses midnight, returns
		// false; otherwise now must lie strictly between start and end, so exactly 08:30 is
		// outside.
		if(start.compareTo(end) < 0) {
			int compareStart = start.compareTo(now);
			int compareEnd = end.compareTo(now);
			return compareStart < 0 && compareEnd > 0;
		}
		return false;
	}

	public static String formatRelativeDate(long time){
		long currentTime = System.currentTimeMillis();
		// Formatting and then re-parsing with a day-only pattern truncates both instants to local
		// midnight, so their difference is a whole number of days.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String currentDate = sdf.format(new Date(currentTime));
		String date = sdf.format(new Date(time));
		try {
			Date dCurrent = sdf.parse(currentDate);
			Date dFmt = sdf.parse(date);

			Calendar instance = Calendar.getInstance(Locale.CHINA);
			Calendar instance2 = Calendar.getInstance(Locale.CHINA);

			instance.setTime(dCurrent);
			instance2.setTime(dFmt);
			// Within the same year, 0 days gives today's label, 1 day gives yesterday's, 2 to 6
			// days give the weekday name, and anything else gives month and day; a future day
			// gives a negative count and falls through to month and day.
			if (instance.get(Calendar.YEAR) == instance2.get(Calendar.YEAR)) {
				long millis = instance.getTimeInMillis() - instance2.getTimeInMillis();
				// 今天
				if (millis / (1000 * 24 * 60 * 60) == 0) {
					date = ResourceHelper.getString2(R.string.jintian);
				} else
				// 昨天
				if (millis / (1000 * 24 * 60 * 60) == 1) {
					date = ResourceHelper.getString2(R.string.zuotian);
				} else
				// 上周n
				if (millis / (1000 * 24 * 60 * 60) <= 6 && millis / (1000 * 24 * 60 * 60) > 1) {
					date = getZhouName(new Date(time));
				} else
				// xx月xx日
				{
					sdf = new SimpleDateFormat("MM月dd日");
					date = sdf.format(new Date(time));
				}
			} else {
				// A different year always shows the full year, month and day.
				sdf = new SimpleDateFormat("yyyy年MM月dd日");
				date = sdf.format(new Date(time));
			}
		}catch(Exception e){
			// On failure, the full-date string computed before the try is returned.
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 格式化分钟为几小时几分钟
	 */
	public static String formatMinutes(int minutes) {
		// Example: 125 gives 2 hours and 5 minutes; 45 gives only minutes, because hour is 0.
		int hour = minutes/60;
		int min = minutes%60;
		if(hour == 0) {
			return min + ResourceHelper.getString2(R.string.fenzhong);
		}else {
			return hour + ResourceHelper.getString2(R.string.xiaoshi) + min + ResourceHelper.getString2(R.string.fenzhong);
		}
	}

	/**
	 * 距离差计算算法
	 * 刚刚
	 * x分钟前
	 * x小时前
	 * yyyy-MM-dd HH:mm
	 */
	public static String formatTimeAgo(long timeMillis){
		String result = "";
		long now = System.currentTimeMillis();
		// Zero or negative input yields the empty string before any arithmetic.
		if (timeMillis <= 0) {
			return "";
		}

		// Because the difference is absolute, future times get the same labels as past ones.
		long time = Math.abs(now - timeMillis);
		if (time < 1000 * 60) {
			result = ResourceHelper.getString2(R.string.ganggang);
		}else if (time >= 1000 * 60 && time < 1000 * 60 * 60) {
			result = time / (1000 * 60) + ResourceHelper.getString2(R.string.fenzhongqian);
		}else if(time >= 1000 * 60 * 60 && time < 1000 * 60 * 60 * 24){
			// Integer division truncates: 90 minutes ago reports 1 hour.
			result = time / (1000 * 60 * 60) + ResourceHelper.getString2(R.string.xiaoshiqian);
		}else {
			// At 24 hours or more, the absolute date and time are shown instead.
			Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			result = format.format(timeMillis).toString();
		}
		return result;
	}
}
