package com.talnodex.dao;

/**
 * The visit counts of a day: all visits and visit points.
 */
public class VisitSummaryTable {

    private String allDay;
    private String visitPoint;

    public String getAllDay() {
        return allDay;
    }

    public void setAllDay(String allDay) {
        this.allDay = allDay;
    }

    public String getVisitPoint() {
        return visitPoint;
    }

    public void setVisitPoint(String visitPoint) {
        this.visitPoint = visitPoint;
    }
}
