/*
 * Lays out a month as a grid of CalendarDay cells, fills per-day event counts into such cells, and
 * moves millisecond times by a week or a month through a default-zone Calendar. getMonthDays
 * passes a fresh Calendar to buildMonthDays, which calls alignToWeekStart and then steps forward
 * one day at a time.
 */
package com.talnodex.visit.schedule5;

import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.CalendarDay;
import com.talnodex.visit.entity.CalendarDayModel;
import com.talnodex.visit.entity.DayEventInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarUtils {

	public static long previousWeekTime(long time){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.WEEK_OF_YEAR, -1);
		return c.getTimeInMillis();
	}

	public static long nextWeekTime(long time){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.WEEK_OF_YEAR, 1);
		return c.getTimeInMillis();
	}

	/**
	 * Calendar.add clamps the day of month, so a time on Jan 31 lands on the last day of February,
	 * and nextMonthTime clamps the same way.
	 */
	public static long previousMonthTime(long time){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.MONTH, -1);
		return c.getTimeInMillis();
	}

	public static long nextMonthTime(long time){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.MONTH, 1);
		return c.getTimeInMillis();
	}

	/**
	 * Sorts both lists in place by ascending time, then walks them together like a merge. A cell
	 * whose time equals the current event's time takes that event's count. A cell earlier than the
	 * current event gets 0. An event earlier than the current cell is skipped. When two cells
	 * share a time, only the first gets the count. A null eventInfos returns after sorting and
	 * leaves the counts untouched.
	 */
	public static void applyEventCounts(List<? extends CalendarDayModel> days,
			List<DayEventInfo> eventInfos) {
		if (days == null) {
			return;
		}
		Collections.sort(days,new Comparator<CalendarDayModel>() {

			@Override
			public int compare(CalendarDayModel lhs, CalendarDayModel rhs) {
				long timeSub = lhs.getDayTime() - rhs.getDayTime();

				if(timeSub > 0){
					return 1;
				}else if(timeSub < 0){
					return -1;
				}else {
					return 0;
				}
			}
		});

		if (eventInfos == null) {
			return;
		}

		Collections.sort(eventInfos,new Comparator<DayEventInfo>() {

			@Override
			public int compare(DayEventInfo lhs, DayEventInfo rhs) {
				long timeSub = lhs.getCurrentDayTime() - rhs.getCurrentDayTime();

				if(timeSub > 0){
					return 1;
				}else if(timeSub < 0){
					return -1;
				}else {
					return 0;
				}
			}
		});


		int dayPtr = 0, eventPtr = 0;

		while (dayPtr < days.size() && eventPtr < eventInfos.size()) {

			if (days.get(dayPtr).getDayTime() == eventInfos.get(eventPtr)
					.getCurrentDayTime()) {
				days.get(dayPtr).setEventCount(
						eventInfos.get(eventPtr).getEventCount());
				++dayPtr;
				++eventPtr;
			} else if (days.get(dayPtr).getDayTime() < eventInfos.get(eventPtr)
					.getCurrentDayTime()) {
				days.get(dayPtr).setEventCount(0);
				++dayPtr;
			} else {
				++eventPtr;
			}
		}

		// Cells left after the events run out have no match, so they get 0.
		for (; dayPtr < days.size(); ++dayPtr) {
			days.get(dayPtr).setEventCount(0);
		}
	}

	public static List<? extends CalendarDayModel> getMonthDays(long time) {
		Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
		return buildMonthDays(c);
	}

	/**
	 * Moves the passed Calendar to the grid's first day and then on by one day per cell, so the
	 * caller's Calendar no longer holds its original value. The selected time and each cell go
	 * through the same TimeUtils.getDayStartMillis call before they are compared.
	 */
	public static List<CalendarDay> buildMonthDays(Calendar calendar) {
		long selected = TimeUtils.getDayStartMillis(calendar.getTimeInMillis());
		int month = calendar.get(Calendar.MONTH);
		alignToWeekStart(calendar);
		List<CalendarDay> days = new ArrayList<>();
		// Six weeks of seven days; a cell at index 35 whose isGray is true ends the grid at 35
		// cells.
		int dayNum = 42;
		for (int i = 0; i < dayNum; ++i) {
			CalendarDay cday = new CalendarDay(month);
			cday.setDayTime(TimeUtils.getDayStartMillis(calendar.getTimeInMillis()));
			cday.setEventCount(0);
			cday.setSelected(false);
			/** 最后一周，如果没有day1,去掉最后一周 */
			if (cday.isGray() && i == 35) {
				break;
			}
			if (cday.getDayTime() == selected) {
				cday.setSelected(true);
			}
			days.add(cday);
			calendar.add(Calendar.DATE, 1);
		}

         return days;
	}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7, so n is the number of days back to the Sunday on or
	 * before the 1st: a 1st on Wednesday gives n = 3, a 1st on Sunday gives n = 0. The time of day
	 * is kept.
	 */
	public static void alignToWeekStart(Calendar calendar) {
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int n = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (n < 0) {
			n = 6;
		}
		calendar.add(Calendar.DAY_OF_WEEK, -n);
	}

}
