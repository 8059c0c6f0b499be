/*
 * Defines what a calendar grid reads and sets on a day cell: label text, timestamp, derived
 * weekday and day of month, selection, and the today, out-of-month and event flags.
 */
package com.talnodex.visit.entity;

public interface CalendarDayModel extends DayEventInfo {
    /**
     *  获得日期（当月第几天）
     */
    String getDay();

    /**
     * 当前时间戳
     */
    long getDayTime();

    int getDayOfMonth();

    int getDayOfWeek();

    /**
     *  是否选择
     */
    boolean isSelected();

    void setSelected(boolean selected);

    /**
     *  是否是今天
     */
    boolean isToday();

    /**
     *  是否不属于当前月
     */
    boolean isGray();

    /**
     *  这天是否有事件
     */
    boolean isHasEvent();

    void setEventCount(int count);
}
