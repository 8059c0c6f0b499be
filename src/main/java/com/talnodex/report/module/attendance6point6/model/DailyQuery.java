package com.talnodex.report.module.attendance6point6.model;

/**
 * Query of the single-day attendance statistics, sent as JSON: a department on one date.
 */
public class DailyQuery {

    private long date;
    private String deptCode;

    public void setDate(long date) {
        this.date = date;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }
}
