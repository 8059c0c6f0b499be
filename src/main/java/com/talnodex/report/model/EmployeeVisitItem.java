/*
 * Carries one row of employee visit data as strings: employee amount, code, name, type, trend and
 * visit amount, all read-only through getters. The fields hold plain Serializable state with no
 * logic, so whatever fills them decides their format.
 */
package com.talnodex.report.model;

import java.io.Serializable;

public class EmployeeVisitItem implements Serializable {

    private static final long serialVersionUID = -1329971110699568359L;
    private String emplAmount;
    private String code;
    private String name;
    private String type;
    private String trend;
    private String visitAmount;

    public String getEmplAmount() {
        return emplAmount;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTrend() {
        return trend;
    }

    public String getVisitAmount() {
        return visitAmount;
    }
}
