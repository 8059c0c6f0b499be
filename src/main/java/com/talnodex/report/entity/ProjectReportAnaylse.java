/*
 * Groups a project report analysis result: a home page block, a summary block, ReportEmployee
 * lists for idle employees and employee status, and begin and end times kept as strings. It
 * extends ServerStateBean. The String constructor passes its state to the superclass, while the
 * no-argument constructor leaves every field null.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import com.talnodex.util.NoProguard;

import java.util.List;

@NoProguard
public class ProjectReportAnaylse extends ServerStateBean {
    /**
     * These fields are separate from the same-named ones in ProjectReportAnaylseHomePage; setting
     * idleEmployees here does not set the home page's list, nor the reverse.
     */
    private ProjectReportAnaylseHomePage homePage;
    private ProjectReportAnaylseSummary summary;
    private List<ReportEmployee> idleEmployees;

    /**
     * Must be declared explicitly, because declaring the String constructor removes Java's
     * implicit no-argument one.
     */
    public ProjectReportAnaylse() {
    }

    /**
     * Sets only the inherited state; every field of this class stays null.
     */
    public ProjectReportAnaylse(String state) {
        super(state);
    }

    /**
     * Declared after the constructors but still an ordinary instance field, null until set.
     */
    private List<ReportEmployee> employeeStatus;
    private String beginTime;
    private String endTime;


    public ProjectReportAnaylseHomePage getHomePage() {
        return homePage;
    }

    public void setHomePage(ProjectReportAnaylseHomePage homePage) {
        this.homePage = homePage;
    }

    public ProjectReportAnaylseSummary getSummary() {
        return summary;
    }

    public void setSummary(ProjectReportAnaylseSummary summary) {
        this.summary = summary;
    }

    public List<ReportEmployee> getIdleEmployees() {
        return idleEmployees;
    }

    public void setIdleEmployees(List<ReportEmployee> idleEmployees) {
        this.idleEmployees = idleEmployees;
    }

    public List<ReportEmployee> getEmployeeStatus() {
        return employeeStatus;
    }

    public void setEmployeeStatus(List<ReportEmployee> employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
