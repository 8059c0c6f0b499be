package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * The employee who submitted a schedule.
 */
public class ScheduleSubmitter implements Serializable {

    private String empCode;

    public String getEmpCode() {
        return empCode;
    }
}
