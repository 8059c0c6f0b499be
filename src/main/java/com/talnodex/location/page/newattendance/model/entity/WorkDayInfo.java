/*
 * Holds one day of a work rule: its day and weekday text and the WorkClassInfo shifts of that day.
 */
package com.talnodex.location.page.newattendance.model.entity;

import java.util.List;

/**
 * 工作规则中的一天：日期、星期和当天的班次。
 */
public class WorkDayInfo {
    private String day;
    private String weekNum;
    private List<WorkClassInfo> classInfo;

    public String getDay() {
        return day;
    }

    public String getWeekNum() {
        return weekNum;
    }

    /**
     * Returns the stored list itself, or null if none was set, so changes a caller makes to it
     * show in this object.
     */
    public List<WorkClassInfo> getClassInfo() {
        return classInfo;
    }
}
