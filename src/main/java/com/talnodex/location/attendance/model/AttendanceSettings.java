/*
 * Holds the attendance flag string, exposed read-only through getFlag.
 */
package com.talnodex.location.attendance.model;

/**
 * 企业的考勤设置。flag为"1"时启用考勤。
 */
public class AttendanceSettings {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
