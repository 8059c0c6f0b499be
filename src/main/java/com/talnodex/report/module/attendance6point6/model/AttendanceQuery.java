package com.talnodex.report.module.attendance6point6.model;

/**
 * Query of the multi-day attendance report, sent as JSON: one page of a department's records over
 * a time range, for its direct members only when direct is set.
 */
public class AttendanceQuery {

    private int pageNo;
    private int pageSize;
    private long startTime;
    private long endTime;
    private String deptCode;
    private boolean direct;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }
}
