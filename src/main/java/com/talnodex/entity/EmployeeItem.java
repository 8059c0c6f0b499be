package com.talnodex.entity;

/**
 * An employee shown in a grid of a report: code, name and head image.
 */
public class EmployeeItem {

    private String employeeCode;
    private String name;
    private String icon;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
