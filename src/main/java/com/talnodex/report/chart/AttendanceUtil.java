package com.talnodex.report.chart;

import com.talnodex.location.attendance.data.AttendanceRemoteService;

public class AttendanceUtil {

    /**
     * Both methods pass straight through to AttendanceRemoteService.
     */
    public static boolean isAttendanceFlagEnabled() {
        return AttendanceRemoteService.isAttendanceFlagEnabled();
    }

    public static boolean isAttendOpen() {
        return AttendanceRemoteService.isAttendOpen();
    }
}
