/*
 * Per-employee report status; only status "1" counts as committed.
 */
package com.talnodex.userdefined.daily.entity;

public class EmployeeDailyStatus{

    public String empl_code;

    public String status;

    public boolean isCommit() {
        return "1".equals(status);
    }

}
