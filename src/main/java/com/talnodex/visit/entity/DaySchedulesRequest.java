package com.talnodex.visit.entity;

/**
 * The request for the schedules of one day.
 */
public class DaySchedulesRequest {

    private String day;

    public void setDay(String day) {
        this.day = day;
    }
}
