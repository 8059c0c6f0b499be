package com.talnodex.report.entity;

import java.io.Serializable;

/**
 * One day of the attendance rate trend: the day and its rate as text.
 */
public class SignManageAttendPercent implements Serializable {

    private String day;
    private String percent;

    public String getDay() {
        return day;
    }

    public String getPercent() {
        return percent;
    }
}
