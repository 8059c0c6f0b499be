/*
 * Holds the work time range from the attendance time response, which AttendancePresenter stores as
 * JSON.
 */
package com.talnodex.location.attendance.model;

import com.ixnofen.model.WorkTimeRange;

public class AttendanceTimeResult {
    private WorkTimeRange attendanceTime;

    public WorkTimeRange getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(WorkTimeRange attendanceTime) {
        this.attendanceTime = attendanceTime;
    }
}
