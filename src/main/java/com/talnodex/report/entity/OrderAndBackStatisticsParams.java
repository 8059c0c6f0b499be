package com.talnodex.report.entity;

import java.io.Serializable;

/**
 * Request of the order and return statistics: the time range, and the department with its type
 * ("directly" for the department's own staff only).
 */
public class OrderAndBackStatisticsParams implements Serializable {

    private long startTime;
    private long endTime;
    private String deptCode;
    private String deptType;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptType() {
        return deptType;
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }
}
