package com.talnodex.search.entity;

/**
 * A role held by an employee in a role search result.
 */
public class EmployeeRole {
    private String name;

    public String getName() {
        return name;
    }
}
