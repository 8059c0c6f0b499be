/*
 * A mutable holder for one summary row, filled field by field through setters that do no
 * validation. The two counts are ints that read zero when never set. The name, code, type and the
 * three point values are strings that stay null until set, so a reader must treat a missing point
 * as null rather than as zero.
 */
package com.talnodex.dao;

/**
 * One row of the location summary: the red, blue and gray point counts of an employee or department.
 */
public class SummaryTable {

    private String name;
    private String code;
    private String type;
    private int employeeCount;
    /**
     * Kept apart from employeeCount; nothing here ties the two counts together or checks that
     * either is positive.
     */
    private int denominatorCount;
    private String redPoint;
    private String bluePoint;
    private String grayPoint;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEmployeeCount() {
        return employeeCount;
    }

    public void setEmployeeCount(int employeeCount) {
        this.employeeCount = employeeCount;
    }

    public int getDenominatorCount() {
        return denominatorCount;
    }

    public void setDenominatorCount(int denominatorCount) {
        this.denominatorCount = denominatorCount;
    }

    public String getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(String redPoint) {
        this.redPoint = redPoint;
    }

    public String getBluePoint() {
        return bluePoint;
    }

    public void setBluePoint(String bluePoint) {
        this.bluePoint = bluePoint;
    }

    public String getGrayPoint() {
        return grayPoint;
    }

    public void setGrayPoint(String grayPoint) {
        this.grayPoint = grayPoint;
    }
}
