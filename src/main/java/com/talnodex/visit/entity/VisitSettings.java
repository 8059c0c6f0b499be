/*
 * Plain holder for visit settings: one String and four ints, stored and returned exactly as set,
 * with no checks, units or conversion; unset values read as null and 0.
 */
package com.talnodex.visit.entity;

public class VisitSettings {
    private String first;
    /**
     * Kept as a raw int here, whereas VisitTemplate keeps its allowOtherTemplate as a String and
     * tests it against "1".
     */
    private int allowOtherTemplate;
    private int locationRange;
    private int recordReportStartLoc;
    private int recordStartEndInfo;

    public int getRecordStartEndInfo() {
        return recordStartEndInfo;
    }

    public void setRecordStartEndInfo(int recordStartEndInfo) {
        this.recordStartEndInfo = recordStartEndInfo;
    }

    public int getRecordReportStartLoc() {
        return recordReportStartLoc;
    }

    public void setRecordReportStartLoc(int recordReportStartLoc) {
        this.recordReportStartLoc = recordReportStartLoc;
    }

    public int getLocationRange() {
        return locationRange;
    }

    public void setLocationRange(int locationRange) {
        this.locationRange = locationRange;
    }

    public int getAllowOtherTemplate() {
        return allowOtherTemplate;
    }

    public void setAllowOtherTemplate(int allowOtherTemplate) {
        this.allowOtherTemplate = allowOtherTemplate;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
