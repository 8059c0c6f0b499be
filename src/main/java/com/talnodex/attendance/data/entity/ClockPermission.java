/*
 * Carries whether the user may clock in, along with group, class and class-time ids kept as
 * strings and an int attendance type. isPermitAttendanceClock is the one place that interprets the
 * raw isPermitClock flag.
 */
package com.talnodex.attendance.data.entity;

import java.io.Serializable;

public class ClockPermission implements Serializable {

    private String isPermitClock;

    private String groupId;

    private String classId;

    private String classTimeId;

    private int attendType;

    /**
     * @return true 允许打卡
     */
    public boolean isPermitAttendanceClock() {
        // Compares with "y" case-insensitively, so "Y" also permits clocking, while null or any
        // other value gives false. AttendanceCalendar's work-day check is case-sensitive by
        // contrast.
        return "y".equalsIgnoreCase(isPermitClock);
    }

    public int getAttendType() {
        return attendType;
    }

    public void setAttendType(int attendType) {
        this.attendType = attendType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassTimeId() {
        return classTimeId;
    }


    public void setClassTimeId(String classTimeId) {
        this.classTimeId = classTimeId;
    }

    public String getIsPermitClock() {
        return isPermitClock;
    }

    public void setIsPermitClock(String isPermitClock) {
        this.isPermitClock = isPermitClock;
    }
}
