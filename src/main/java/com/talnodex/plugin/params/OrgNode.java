package com.talnodex.plugin.params;

import java.io.Serializable;

/**
 * A picked department or employee, as the org-tree picker returns it under
 * "ORG_TREE_SIFT_PARAMS_RESULT". isEmployee is "1" for an employee and "0" for a department.
 */
public class OrgNode implements Serializable {

    private String code;
    private String name;
    private String isEmployee;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsEmployee(String isEmployee) {
        this.isEmployee = isEmployee;
    }
}
