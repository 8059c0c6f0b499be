package com.talnodex.visit.entity;

/**
 * The status of a customer that decides whether a schedule report is allowed.
 */
public class ScheduleStatusEntity {

    private String status;

    public String getStatus() {
        return status;
    }
}
