/*
 * Holds an attendance summary for one period. It covers how many employees needed to attend, did
 * attend or did not, how many have attendance records or lack them, and the total employee count.
 * It also holds counts of accommodation, accommodation-or-outing and vacation, the period's date
 * and description, and the attendance percentage. Each field is read and written only through its
 * own accessors. None is computed from another, so this class does not keep totals such as
 * attended plus not attended consistent.
 */
package com.talnodex.report.entity;

import com.talnodex.util.NoProguard;

import java.io.Serializable;

@NoProguard
public class SignManageSummary implements Serializable {
    private int needAttendEmpCount;
    private int attendEmpCount;

    /**
     * attendEmpCountV64 and attendPercentV64 are separate from attendEmpCount and attendPercent;
     * writing one field of a pair leaves the other at its old value.
     */
    private int attendEmpCountV64;
    private String attendPercentV64;

    public int getAttendEmpCountV64() {
        return attendEmpCountV64;
    }

    public void setAttendEmpCountV64(int attendEmpCountV64) {
        this.attendEmpCountV64 = attendEmpCountV64;
    }

    public String getAttendPercentV64() {
        return attendPercentV64;
    }

    public void setAttendPercentV64(String attendPercentV64) {
        this.attendPercentV64 = attendPercentV64;
    }

    private int noAttendEmpCount;
    private int hasAttendRecordCount;
    private int noAttendRecordCount;
    /**
     * currentDate is a long and timeDesc is free text; neither is derived from the other.
     */
    private long currentDate;
    private String timeDesc;
    /**
     * attendPercent is stored text, not a value computed from attendEmpCount and
     * needAttendEmpCount.
     */
    private String attendPercent;
    private int employeeCount;
    private int accommodationCount; //出差次数
    private int accommodationOutCount; // 出差 外出 次数
    private int vacationCount;

    public int getAccommodationOutCount() {
        return accommodationOutCount;
    }

    public void setAccommodationOutCount(int accommodationOutCount) {
        this.accommodationOutCount = accommodationOutCount;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public int getNeedAttendEmpCount() {
        return needAttendEmpCount;
    }

    public void setNeedAttendEmpCount(int needAttendEmpCount) {
        this.needAttendEmpCount = needAttendEmpCount;
    }

    public int getAttendEmpCount() {
        return attendEmpCount;
    }

    public void setAttendEmpCount(int attendEmpCount) {
        this.attendEmpCount = attendEmpCount;
    }

    public int getNoAttendEmpCount() {
        return noAttendEmpCount;
    }

    public void setNoAttendEmpCount(int noAttendEmpCount) {
        this.noAttendEmpCount = noAttendEmpCount;
    }

    public int getHasAttendRecordCount() {
        return hasAttendRecordCount;
    }

    public void setHasAttendRecordCount(int hasAttendRecordCount) {
        this.hasAttendRecordCount = hasAttendRecordCount;
    }

    public int getNoAttendRecordCount() {
        return noAttendRecordCount;
    }

    public void setNoAttendRecordCount(int noAttendRecordCount) {
        this.noAttendRecordCount = noAttendRecordCount;
    }

    public int getAccommodationCount() {
        return accommodationCount;
    }

    public void setAccommodationCount(int accommodationCount) {
        this.accommodationCount = accommodationCount;
    }

    public int getVacationCount() {
        return vacationCount;
    }

    public void setVacationCount(int vacationCount) {
        this.vacationCount = vacationCount;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public String getAttendPercent() {
        return attendPercent;
    }

    public void setAttendPercent(String attendPercent) {
        this.attendPercent = attendPercent;
    }

    public int getEmployeeCount() {
        return employeeCount;
    }

    public void setEmployeeCount(int employeeCount) {
        this.employeeCount = employeeCount;
    }
}
