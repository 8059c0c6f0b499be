/*
 * Represents a time span as start and end epoch milliseconds, with helpers that work relative to
 * the day of startTime. The day-relative values for both ends use that day as their base, so the
 * start should be placed before the end, because setCurrentEndTimeOfday reads startTime. Parcel
 * writes and reads keep start before end.
 */
package com.talnodex.visit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;

/**
 * 时间段
 */
public class TimeRegion implements Parcelable {

    public static final long ONE_DAY = 24 * 60 * 60 * 1000;

    public static final long ONE_HOUR = 60 * 60 * 1000;

    private long startTime;

    private long endTime;

    /**
     * Defaults to 08:00 to 09:00 on the day that getTodayStartMillis returns.
     */
    public TimeRegion() {
        startTime = 0;
        endTime = 0;

        setStartHourOfToday(8);
        setEndHourOfToday(9);
    }

    /**
     * Arguments come end first, then start.
     */
    public TimeRegion(long endTime, long startTime) {
        this.endTime = endTime;
        this.startTime = startTime;
    }

    protected TimeRegion(Parcel in) {
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    public TimeRegion(TimeRegion other) {
        this.startTime = other.getStartTime();
        this.endTime = other.getEndTime();
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Both offsets share the start's day base, so this equals endTime minus startTime; e.g. 08:00
     * to 09:30 gives 5400000.
     */
    public long getLastedTime() {
        return getEndMillisInDay() - getStartMillisInDay();
    }

    public TimeRegion setEndTime(long val) {
        endTime = val;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public TimeRegion setStartTime(long val) {
        startTime = val;
        return this;
    }

    public long getStartMillisInDay() {
        return startTime - TimeUtils.getDayStartMillis(startTime);
    }

    /**
     * Measured from the start's day, so an end at the following midnight gives 86400000 rather
     * than 0.
     */
    public long getEndMillisInDay() {
        return endTime - TimeUtils.getDayStartMillis(startTime);
    }

    /**
     * Keeps the start's day and replaces its time of day, with the offset wrapped at ONE_DAY; e.g.
     * 90000000 (25 hours) sets 01:00.
     */
    public TimeRegion setCurrentStartTimeOfday(long offset) {
        startTime = TimeUtils.getDayStartMillis(startTime) + (offset % ONE_DAY);
        return this;
    }

    /**
     * Unlike the start setter this does not wrap, so an offset of ONE_DAY places the end at the
     * next midnight.
     */
    public TimeRegion setCurrentEndTimeOfday(long offset) {
        endTime = TimeUtils.getDayStartMillis(startTime) + offset;
        return this;
    }

    private TimeRegion setEndHourOfToday(int hour) {
        return setEndTime(TimeUtils.getTodayStartMillis() + ONE_HOUR * (hour % 24));
    }

    private TimeRegion setStartHourOfToday(int hour) {
        return setStartTime(TimeUtils.getTodayStartMillis() + ONE_HOUR * (hour % 24));
    }

    /**
     * The first-minute test takes the end's offset from the start's day modulo ONE_DAY, so an end
     * exactly one day after that midnight prints as 08:00, separator, 24:00.
     */
    public String getHourStr() {
        // an end within the first minute of a day is shown as 24:00
        return getEndMillisInDay() % ONE_DAY < 60000L ?
                TimeUtils.formatTimestamp(startTime, "HH:mm") + ResourceHelper.getString2(R.string.seperator_line) + "24:00" :
                TimeUtils.formatTimestamp(startTime, "HH:mm") + ResourceHelper.getString2(R.string.seperator_line) + TimeUtils.formatTimestamp(endTime, "HH:mm");
    }

    @Override
    public String toString() {
        return "TimeRegion{" +
                "endTime=" + endTime +
                ", startTime=" + startTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    public static final Parcelable.Creator<TimeRegion> CREATOR = new Parcelable.Creator<TimeRegion>() {
        @Override
        public TimeRegion createFromParcel(Parcel source) {
            return new TimeRegion(source);
        }

        @Override
        public TimeRegion[] newArray(int size) {
            return new TimeRegion[size];
        }
    };
}
