package com.talnodex.schedule.report.entity;

/**
 * An employee in the contact manager list, keyed by employee code.
 */
public class ContactManagerEntity {

    private String code;
    private String name;
    private String deptName;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDeptName() {
        return deptName;
    }
}
