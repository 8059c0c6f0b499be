package com.talnodex.search.entity;

import java.util.List;

/**
 * An employee found by the server's role search, with the department name and the roles held.
 */
public class EmpleyeeWithRole {
    private String uid;
    private String code;
    private String name;
    private String parentName;
    private List<EmployeeRole> roleArray;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public List<EmployeeRole> getRoleArray() {
        return roleArray;
    }
}
