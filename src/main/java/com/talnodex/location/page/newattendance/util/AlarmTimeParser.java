/*
 * Turns a reminder time such as "8:30" into milliseconds since midnight, and returns -1 for
 * anything it cannot read.
 */
package com.talnodex.location.page.newattendance.util;

/**
 * 解析提醒设置中的时刻。
 */
public class AlarmTimeParser {
    /**
     * @param time "H:mm"或"HH:mm"形式的时刻，如"8:30"
     * @return 距当天零点的毫秒数，不能解析时为-1
     */
    public static long toMillisOfDay(String time) {
        if (time == null) {
            return -1;
        }
        // Only trimmed text with exactly one colon passes, so " 8:30 " is accepted and "8:30:00"
        // is rejected.
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return -1;
            }
            // For example, "8:30" gives (8*60+30)*60*1000 = 30,600,000; the 60L keeps the
            // arithmetic in long.
            return (hour * 60L + minute) * 60 * 1000;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
