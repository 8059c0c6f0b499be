/*
 * Holds one employee's row in the schedule report: identity, department path, schedule count,
 * report counts and a reported percentage, all set and read through plain accessors.
 */
package com.talnodex.report.module.project.stats;

import java.io.Serializable;

/**
 * Serializable, so rows can be written with Java serialization; every field is a String, int or
 * float, and these serialize without extra work.
 */
public class EmployeeReportRow implements Serializable {
    private String employeeCode;
    private String employeeName;
    private int scheduleCount;
    private float reportedPercent;
    private int hasReportCount;
    private int noReportCount;
    /**
     * Held as a String rather than a boolean; the constants below give the two values this class
     * names for it.
     */
    private String hasSchedule;
    private String deptPath;

    /**
     * Compare with equals, not ==, because these are Strings; a null hasSchedule matches neither.
     */
    public static final String HAS_SCHEDULE = "1";
    public static final String NO_SCHEDULE = "0";

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public int getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(int scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    public float getReportedPercent() {
        return reportedPercent;
    }

    public void setReportedPercent(float reportedPercent) {
        this.reportedPercent = reportedPercent;
    }

    public int getHasReportCount() {
        return hasReportCount;
    }

    public void setHasReportCount(int hasReportCount) {
        this.hasReportCount = hasReportCount;
    }

    public int getNoReportCount() {
        return noReportCount;
    }

    public void setNoReportCount(int noReportCount) {
        this.noReportCount = noReportCount;
    }

    public String getHasSchedule() {
        return hasSchedule;
    }

    public void setHasSchedule(String hasSchedule) {
        this.hasSchedule = hasSchedule;
    }

    public String getDeptPath() {
        return deptPath;
    }

    public void setDeptPath(String deptPath) {
        this.deptPath = deptPath;
    }
}
