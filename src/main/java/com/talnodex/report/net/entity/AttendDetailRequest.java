package com.talnodex.report.net.entity;

/**
 * The request of an employee's attendance detail for one month.
 */
public class AttendDetailRequest {

    private String employeeCode;
    private String month;

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
