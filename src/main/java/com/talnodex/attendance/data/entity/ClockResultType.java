/*
 * Lists the int codes for a clock result as constants of a source-retained annotation, so other
 * code refers to them as ClockResultType members. The annotation itself does not restrict an int
 * to these values.
 */
package com.talnodex.attendance.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is not kept in the class file, so it cannot be seen through
 * reflection at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ClockResultType {
    /**
     * 上下班打卡类型
     *
     * 上下班或签到签退结果类型(normal-0, delay-1严重迟到-2旷工迟到-3, left early-4,)
     * 0 正常
     * 1 迟到
     * 2 严重迟到
     * 3 旷工迟到
     * 4 早退
     * 5 无效时间太早
     * 6 无效时间太晚
     * 7 无效-时间已修改
     * 8 管控缺卡
     * 9 管控正常
     * 10 管控迟到
     * 11 管控早退
     * 12 拜访
     * 13 请假
     * 14 出差
     * 15 外出
     * 16 外勤
     * 17 未打卡
     */
    int CLOCK_RESULT_TYPE_NORMAL = 0;
    /**
     * Codes run from 0 up to 17 without gaps, one per name.
     */
    int CLOCK_RESULT_TYPE_DELAY = 1;
    int CLOCK_RESULT_TYPE_DELAY_SERIOUR = 2;
    int CLOCK_RESULT_TYPE_DELAY_ABSENTEEISM = 3;
    int CLOCK_RESULT_TYPE_LEFT_EARLY = 4;
    int CLOCK_RESULT_TYPE_INVALID_TIME_NOT_REACHED = 5;
    int CLOCK_RESULT_TYPE_INVALID_TIME_OUT = 6;
    int CLOCK_RESULT_TYPE_INVALID_UPDATED = 7;
    int CLOCK_RESULT_TYPE_MANAGE_MISSING = 8;
    int CLOCK_RESULT_TYPE_MANAGE_NORMAL = 9;
    int CLOCK_RESULT_TYPE_MANAGE_DELAY = 10;
    int CLOCK_RESULT_TYPE_MANAGE_LEFT_EARLY = 11;
    int CLOCK_RESULT_TYPE_VISIT = 12;
    int CLOCK_RESULT_TYPE_ASK_FOR_LEAVE = 13;
    int CLOCK_RESULT_TYPE_AWAY_ON_OFFICIAL = 14;
    int CLOCK_RESULT_TYPE_GO_OUT = 15;
    int CLOCK_RESULT_TYPE_MISSION = 16;
    int CLOCK_RESULT_TYPE_UNCLOCK = 17;
}
