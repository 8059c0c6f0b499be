package com.talnodex.plugin.bridge;

/**
 * Description : 时间段选择: the preset hour and minute, and the step of the wheels in minutes.
 *
 */
public class TimeSelectParams {
    private int hour;
    private int minute;
    private int step;

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getStep() {
        return step;
    }
}
