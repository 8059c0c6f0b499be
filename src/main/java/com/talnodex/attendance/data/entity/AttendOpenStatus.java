/*
 * Holds one string flag for whether attendance is open; OPEN ("1") and CLOSE ("0") are the values
 * compared against it.
 */
package com.talnodex.attendance.data.entity;

public class AttendOpenStatus {
    public static final String OPEN = "1";
    public static final String CLOSE= "0";

    private String isAttendOpen;

    public String getIsAttendOpen() {
        return isAttendOpen;
    }

    public void setIsAttendOpen(String isAttendOpen) {
        this.isAttendOpen = isAttendOpen;
    }
}
