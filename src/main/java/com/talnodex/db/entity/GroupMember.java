package com.talnodex.db.entity;

/**
 * An employee listed in a group of the location settings or of an electrical fence.
 */
public class GroupMember {

    private String employeeCode;

    public String getEmployeeCode() {
        return employeeCode;
    }
}
