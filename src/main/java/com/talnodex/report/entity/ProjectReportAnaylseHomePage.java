/*
 * Carries the home-page figures of a project report analysis: an update time, a haveReport value
 * held as a float, idle-employee and today-schedule counts, a trend string, ranked and idle
 * ReportEmployee lists, and begin and end time strings. Three constructors exist: an empty one,
 * one that fills the four headline values, and one that forwards a state string to
 * ServerStateBean. toString joins the same four headline values with dashes.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import com.talnodex.util.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class ProjectReportAnaylseHomePage extends ServerStateBean implements Serializable {
    private long reportUpdatedTime;
    /**
     * The explicit zero defaults match Java's own, so an unset count reads as 0 and cannot be told
     * apart from a real zero.
     */
    private float haveReport = 0;
    private int idleEmployeeCount = 0;
    private int todayScheduleCount = 0;
    private String trend;
    private List<ReportEmployee> scheduleRank;
    private List<ReportEmployee> idleEmployees;
    private String beginTime;
    private String endTime;

    public ProjectReportAnaylseHomePage() {
    }

    /**
     * haveReport is taken as a byte and widened to float, so this constructor accepts only whole
     * values from -128 to 127, while setHaveReport accepts any float; the lists, times and update
     * time stay unset.
     */
    public ProjectReportAnaylseHomePage(byte haveReport, int idleEmployeeCount, int todayScheduleCount, String trend) {
        this.haveReport = haveReport;
        this.idleEmployeeCount = idleEmployeeCount;
        this.todayScheduleCount = todayScheduleCount;
        this.trend = trend;
    }

    /**
     * Leaves the four headline values at their defaults, so the counts are 0 and trend is null.
     */
    public ProjectReportAnaylseHomePage(String state) {
        super(state);
    }

    public long getReportUpdatedTime() {
        return reportUpdatedTime;
    }

    public void setReportUpdatedTime(long reportUpdatedTime) {
        this.reportUpdatedTime = reportUpdatedTime;
    }

    public float getHaveReport() {
        return haveReport;
    }

    public void setHaveReport(float haveReport) {
        this.haveReport = haveReport;
    }

    public int getIdleEmployeeCount() {
        return idleEmployeeCount;
    }

    public void setIdleEmployeeCount(int idleEmployeeCount) {
        this.idleEmployeeCount = idleEmployeeCount;
    }

    public int getTodayScheduleCount() {
        return todayScheduleCount;
    }

    public void setTodayScheduleCount(int todayScheduleCount) {
        this.todayScheduleCount = todayScheduleCount;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public List<ReportEmployee> getScheduleRank() {
        return scheduleRank;
    }

    public void setScheduleRank(List<ReportEmployee> scheduleRank) {
        this.scheduleRank = scheduleRank;
    }

    public List<ReportEmployee> getIdleEmployees() {
        return idleEmployees;
    }

    public void setIdleEmployees(List<ReportEmployee> idleEmployees) {
        this.idleEmployees = idleEmployees;
    }

    @Override
    public String toString() {
        // Example: haveReport 1.0, trend "up", 3 schedules and 2 idle employees give
        // "1.0-up-3--2"; a double dash precedes the idle count, and a null trend prints as "null".
        return haveReport + "-" + trend + "-" + todayScheduleCount + "--" + idleEmployeeCount;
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
