/*
 * Two source-retained clock direction codes, 1 and 2; no constant is 0, so a default int matches
 * neither.
 */
package com.talnodex.attendance.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClockType {
    /**
     * 打卡方式，签到/上班； 签退/下班
     * 1 ：上班/签到
     * 2 ：下班/签退
     */
    int CLOCK_TYPE_DUTY_ON = 1;
    int CLOCK_TYPE_DUTY_OFF = 2;

}
