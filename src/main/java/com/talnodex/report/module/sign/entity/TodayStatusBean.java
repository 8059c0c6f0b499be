package com.talnodex.report.module.sign.entity;

import com.talnodex.report.entity.ReportEmployee;

import java.util.List;

/**
 * One attendance group of the sign report, such as late or absent: its label, its employees and
 * its status code.
 */
public class TodayStatusBean {
    private final String label;
    private final List<ReportEmployee> emps;
    private final String type;

    public TodayStatusBean(String label, List<ReportEmployee> emps, String type) {
        this.label = label;
        this.emps = emps;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public List<ReportEmployee> getEmps() {
        return emps;
    }

    public String getType() {
        return type;
    }
}
