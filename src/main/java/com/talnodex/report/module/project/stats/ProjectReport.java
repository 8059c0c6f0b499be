/*
 * Groups the parts of a project report into one serializable object: a summary of counts and
 * percentages, two EmployeeScheduleGroup values and a list of per-employee status entries.
 */
package com.talnodex.report.module.project.stats;

import com.talnodex.report.entity.ReportEmployee;

import java.io.Serializable;
import java.util.List;

public class ProjectReport implements Serializable {
    /**
     * Every field stays null until its setter runs; nothing here builds a default.
     */
    private ReportSummary summary;
    private EmployeeScheduleGroup idleEmployees;
    private EmployeeScheduleGroup hasScheduleEmployees;
    /**
     * Typed as ReportEmployee from another package, not EmployeeReportRow, so rows from
     * loadEmployeeReports cannot be stored here directly.
     */
    private List<ReportEmployee> employeeStatus;

    public ReportSummary getSummary() {
        return summary;
    }

    public void setSummary(ReportSummary reportSummary) {
        this.summary = reportSummary;
    }

    public EmployeeScheduleGroup getIdleEmployees() {
        return idleEmployees;
    }

    public void setIdleEmployees(EmployeeScheduleGroup idleEmployees) {
        this.idleEmployees = idleEmployees;
    }

    public EmployeeScheduleGroup getHasScheduleEmployees() {
        return hasScheduleEmployees;
    }

    public void setHasScheduleEmployees(EmployeeScheduleGroup hasScheduleEmployees) {
        this.hasScheduleEmployees = hasScheduleEmployees;
    }

    public List<ReportEmployee> getEmployeeStatus() {
        return employeeStatus;
    }

    public void setEmployeeStatus(List<ReportEmployee> employeeStatus) {
        this.employeeStatus = employeeStatus;
    }
}
