/*
 * Exposes a day's start time and a settable count of its events.
 */
package com.talnodex.visit.entity;

public interface DayEventInfo {
    /**
     * 天数开始毫秒数
     */
    long getCurrentDayTime();

    /**
     * 天数对应的事件数
     */
    int  getEventCount();

    /**
     * 设置天数对应的事件数
     */
    void setEventCount(int count);

}
