package com.talnodex.report.module.project.stats;

import com.talnodex.report.entity.ReportEmployee;

import java.io.Serializable;
import java.util.List;

/**
 * The employees of one schedule state, with or without a schedule: their count and list from the
 * server, and the type code and label that the chart page gives the group.
 */
public class EmployeeScheduleGroup implements Serializable {
    private int empCount;
    private List<ReportEmployee> employeeArr;
    private String type;
    private String desc;

    public int getEmpCount() {
        return empCount;
    }

    public List<ReportEmployee> getEmployeeArr() {
        return employeeArr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
