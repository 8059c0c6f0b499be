/*
 * Plain mutable holder for one employee row: code, name, a name_py field, attendance status,
 * department path, leave and travel status with their ids, an extra note, and the attendance
 * periods as SignPeriod items. Nothing is derived or validated, and every getter returns its field
 * exactly as set, including null.
 */
package com.talnodex.report.module.sign.entity;

import java.util.List;

public class EmployeeInfo {

    private String code;
    private String name;
    private String name_py;
    /**
     * attendStatus is free text; no constant set or predicate limits its values.
     */
    private String attendStatus;
    private String deptPath;
    /**
     * Each status has its own id field, and the class does not keep a status and its id
     * consistent.
     */
    private String vacation;        //请假状态
    private String accommodation;   //出差状态
    private String vacationId;      //请假id
    private String accommodationId; //出差id
    private String extraDesc;       //额外说明
    /**
     * The getter hands back the same list object that was passed to the setter.
     */
    private List<SignPeriod> periodList; //考勤时间段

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

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getAttendStatus() {
        return attendStatus;
    }

    public void setAttendStatus(String attendStatus) {
        this.attendStatus = attendStatus;
    }

    public String getDeptPath() {
        return deptPath;
    }

    public void setDeptPath(String deptPath) {
        this.deptPath = deptPath;
    }

    public List<SignPeriod> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<SignPeriod> periodList) {
        this.periodList = periodList;
    }

    public String getVacation() {
        return vacation;
    }

    public void setVacation(String vacation) {
        this.vacation = vacation;
    }

    public String getAccommodation() {
        return accommodation;
    }

    public void setAccommodation(String accommodation) {
        this.accommodation = accommodation;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public String getVacationId() {
        return vacationId;
    }

    public void setVacationId(String vacationId) {
        this.vacationId = vacationId;
    }

    public String getAccommodationId() {
        return accommodationId;
    }

    public void setAccommodationId(String accommodationId) {
        this.accommodationId = accommodationId;
    }
}
