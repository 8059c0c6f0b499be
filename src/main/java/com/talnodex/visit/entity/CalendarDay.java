/*
 * Models one cell of a month calendar: a day timestamp, the month the cell is shown under, a
 * selection flag and an event count. Weekday and day of month are recomputed on each call from the
 * timestamp through a new Calendar in the default time zone. The today, gray and has-event flags
 * are derived rather than stored.
 */
package com.talnodex.visit.entity;

import com.talnodex.util.TimeUtils;

import java.util.Calendar;

public class CalendarDay implements CalendarDayModel {

    private long dayTime;
    private int calendarMonth;
    private boolean isSelected;

    private int eventCount;

    public CalendarDay(int month) {
        this.calendarMonth = month;
    }

    @Override
    public long getCurrentDayTime() {
        return dayTime;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    public void setCalendarMonth(int calendarMonth) {
        this.calendarMonth = calendarMonth;
    }

    public long getDayTime() {
        return dayTime;
    }

    /**
     * Follows Calendar numbering, where Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7.
     */
    public int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayTime);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayTime);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

   public String getDay(){
       Calendar calendar = Calendar.getInstance();
       calendar.setTimeInMillis(dayTime);
       return calendar.get(Calendar.DAY_OF_MONTH)+"";
   }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isToday() {
        // Uses exact equality, so dayTime must hold the same start-of-day value that
        // getTodayStartMillis returns; a time later on today gives false.
        return dayTime == TimeUtils.getTodayStartMillis();
    }

    @Override
    public boolean isGray() {
        return calendarMonth != TimeUtils.getMonthIndex(dayTime);
    }

    @Override
    public boolean isHasEvent() {
        return eventCount > 0;
    }
}
