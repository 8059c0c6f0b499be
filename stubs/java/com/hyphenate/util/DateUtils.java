// Stand-in for the Hyphenate IM SDK utilities (in-process replacement): date ranges.
package com.hyphenate.util;

import java.util.Calendar;

public class DateUtils {

    /** From the first millisecond of the current month to its last. */
    public static TimeInfo getCurrentMonthStartAndEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        TimeInfo info = new TimeInfo();
        info.setStartTime(calendar.getTimeInMillis());
        calendar.add(Calendar.MONTH, 1);
        info.setEndTime(calendar.getTimeInMillis() - 1);
        return info;
    }
}
