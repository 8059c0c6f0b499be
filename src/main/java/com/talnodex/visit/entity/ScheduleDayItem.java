package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * The number of schedules on one day, the day given by its start in milliseconds.
 */
public class ScheduleDayItem implements DayEventInfo, Serializable {

    private int eventCount;
    private final long dayTime;

    public ScheduleDayItem(int eventCount, long dayTime) {
        this.eventCount = eventCount;
        this.dayTime = dayTime;
    }

    @Override
    public long getCurrentDayTime() {
        return dayTime;
    }

    @Override
    public int getEventCount() {
        return eventCount;
    }

    @Override
    public void setEventCount(int count) {
        this.eventCount = count;
    }
}
