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

    /**
     * The attendance of the V63/V64 reports, named by the enterprise's attendance flag.
     */
    public static boolean isAttendanceEnabled() {
        return isAttendanceFlagEnabled();
    }

    public static boolean isAttendV63Enabled() {
        return isAttendanceFlagEnabled();
    }

    /**
     * Attendance with check requirements, whose reports come from the card web.
     */
    public static boolean isAttendanceCheckEnabled() {
        return isAttendOpen();
    }

    public static boolean isCardWebEnabled() {
        return isAttendOpen();
    }
}
