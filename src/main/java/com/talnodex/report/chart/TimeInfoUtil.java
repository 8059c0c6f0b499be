/*
 * Maps a report period name from ReportFilter to a TimeInfo with a start and an end. Today,
 * yesterday and last month come from DateTimeUtils ranges. This week and this month start at the
 * CommonUtils period start and end at either the period end or now, depending on needAdjustTime. A
 * name that matches none of these returns a new TimeInfo whose times this code never sets.
 */
package com.talnodex.report.chart;

import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.CommonUtils;
import com.hyphenate.util.TimeInfo;

public class TimeInfoUtil {
    public static TimeInfo getTimeInfo(String time) {
        // Defaults needAdjustTime to true, so week and month ranges run to the end of the period.
        return getTimeInfo(time, true);
    }

    public static TimeInfo getTimeInfo(String time, boolean needAdjustTime) {
        TimeInfo timeInfo = new TimeInfo();
        if (ReportFilter.getTodayName().equals(time)) {
            timeInfo = DateTimeUtils.getTodayRange();
        } else if (ReportFilter.getYesterdayName().equals(time)) {
            timeInfo = DateTimeUtils.getYesterdayRange();
        } else if (ReportFilter.getThisWeekName().equals(time)) {
            timeInfo.setStartTime(CommonUtils.getWeekStart());
            // With needAdjustTime false, the end is the current time, so on a Wednesday the range
            // runs from the week start to now.
            timeInfo.setEndTime(needAdjustTime ? CommonUtils.getWeekEnd() : CommonUtils.getCurrentMillis());
        } else if (ReportFilter.getThisMonthName().equals(time)) {
            timeInfo.setStartTime(CommonUtils.getMonthStart());
            timeInfo.setEndTime(needAdjustTime ? CommonUtils.getMonthEnd() : CommonUtils.getCurrentMillis());
        } else if (ReportFilter.getLastMonthName().equals(time)) {
            timeInfo = DateTimeUtils.getLastMonthRange();
        }
        return timeInfo;
    }
}
