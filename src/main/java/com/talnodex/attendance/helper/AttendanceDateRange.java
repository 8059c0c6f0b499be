/*
 * Provides one shared, mutable lower date bound, set ten years before the class loads.
 */
package com.talnodex.attendance.helper;

import java.util.Calendar;

public class AttendanceDateRange
{

    public static final Calendar startCalendar = Calendar.getInstance();

    static
    {
        startCalendar.add(Calendar.YEAR, -10);
    }
}
