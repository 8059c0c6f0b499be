/*
 * Declares the two loads of an employee's attendance statistics, each keyed by employee code and a
 * millisecond time. Implementations reduce that time to a month or to a day.
 */
package com.talnodex.attendance.data.source;

import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.attendance.data.entity.AttendanceStatisticStatus;
import com.talnodex.base.callback.DataCallback;

import java.util.ArrayList;

/**
 * 员工的考勤统计：某月每天的状态和某天的详情。
 */
public interface AttendanceDataSource {
    /**
     * @param time 所在月份中的任一时刻
     */
    void loadStatistics(String userCode, long time, DataCallback<ArrayList<AttendanceStatisticStatus>> callback);

    /**
     * time is any moment of the wanted day. AttendanceLocalDataSource reduces it to the start of
     * that day.
     */
    void loadDayInfo(String userCode, long time, DataCallback<AttendanceDayInfo> callback);
}
