/*
 * Serializable carrier for a schedule creator's employee code, name and status, all held as
 * strings that are null until set and not checked here.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * The employee who created a schedule.
 */
public class ScheduleCreator implements Serializable {

    private String empCode;
    private String name;
    private String status;

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
