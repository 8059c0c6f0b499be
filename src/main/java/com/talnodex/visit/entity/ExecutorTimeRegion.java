package com.talnodex.visit.entity;

import java.util.List;

/**
 * The busy time regions of one executor, by employee code.
 */
public class ExecutorTimeRegion {

    private String code;
    private List<TimeRegion> timeList;

    public String getCode() {
        return code;
    }

    public List<TimeRegion> getTimeList() {
        return timeList;
    }
}
