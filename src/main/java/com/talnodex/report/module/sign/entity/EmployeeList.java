/*
 * Wraps the employee list that AttendListPresenter loads and passes to the view's showSummary.
 */
package com.talnodex.report.module.sign.entity;

import java.util.List;

public class EmployeeList {
    private List<EmployeeInfo> employeeList;

    public List<EmployeeInfo> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<EmployeeInfo> employeeList) {
        this.employeeList = employeeList;
    }
}
