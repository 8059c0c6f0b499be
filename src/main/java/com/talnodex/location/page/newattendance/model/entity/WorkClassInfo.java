/*
 * Holds the name and time text of one shift, as listed in WorkDayInfo; it has only getters, so
 * nothing in this class sets the fields.
 */
package com.talnodex.location.page.newattendance.model.entity;

/**
 * 一个班次的名称和上下班时间。
 */
public class WorkClassInfo {
    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
