/*
 * Pairs one ScheduleEntity with a long timestamp and a hasHeader flag. The only constructor
 * requires all three values, and each can later be replaced through its setter.
 */
package com.talnodex.customer.data.entity;

import com.talnodex.visit.entity.ScheduleEntity;

public class ScheduleListWrapper {
    private ScheduleEntity scheduleEntity;
    private long timestamp;
    private boolean hasHeader;

    public ScheduleListWrapper(ScheduleEntity scheduleEntity, long timestamp, boolean hasHeader) {
        this.scheduleEntity = scheduleEntity;
        this.timestamp = timestamp;
        this.hasHeader = hasHeader;
    }

    public ScheduleEntity getScheduleEntity() {
        return scheduleEntity;
    }

    public void setScheduleEntity(ScheduleEntity scheduleEntity) {
        this.scheduleEntity = scheduleEntity;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The getter is named isHasHeader, the bean-style form for the boolean field hasHeader, so
     * code that refers to it by name must use that spelling.
     */
    public boolean isHasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public String toString() {
        return "ScheduleListWrapper{" +
                "scheduleEntity=" + scheduleEntity +
                ", timestamp=" + timestamp +
                ", hasHeader=" + hasHeader +
                '}';
    }
}
