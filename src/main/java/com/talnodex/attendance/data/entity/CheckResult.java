package com.talnodex.attendance.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Codes 0 to 6 match clockResultType values. OUT is 30, outside that range. SOURCE retention
 * applies, as with AttendanceType.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CheckResult {
    int NORMAL = 0; // 正常
    int LATE = 1; // 普通迟到
    int LATE_MORE = 2; // 严重迟到
    int LATE_MOST = 3; // 旷工迟到
    int EARLY = 4; // 早退
    int TOOEARLY = 5; // 未到打卡时间
    int EXPIRED = 6; // 已过签到时间
    int OUT = 30; // 已经离开工作圈
}
