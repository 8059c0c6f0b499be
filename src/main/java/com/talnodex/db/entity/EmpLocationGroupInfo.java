/*
 * Mutable holder for one location group's settings: a members list, the strings autoVisit,
 * useAttendanceTime, days, begin and end, and an interval in seconds, each passed through by plain
 * accessors.
 */
package com.talnodex.db.entity;

import java.util.List;

/**
 * Entity mapped to table "EMP_LOCATION_GROUP_INFO".
 */
public class EmpLocationGroupInfo {

    private Long id;
    /**
     * Each element is a LocationGroupMember, which carries only the employee code it inherits from
     * GroupMember.
     */
    private List<LocationGroupMember> members;
    private String autoVisit;
    private String useAttendanceTime;
    private String days;
    private String begin;
    private String end;
    /**
     * Primitive int, so an unset interval reads as 0 seconds.
     */
    private int locationIntervalSecond;

    public EmpLocationGroupInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<LocationGroupMember> getMembers() {
        return members;
    }

    /**
     * Stores the list reference itself with no copy, so later changes to the caller's list show
     * here; passing null leaves members null.
     */
    public void setMembers(List<LocationGroupMember> members) {
        this.members = members;
    }

    public String getAutoVisit() {
        return autoVisit;
    }

    public void setAutoVisit(String autoVisit) {
        this.autoVisit = autoVisit;
    }

    public String getUseAttendanceTime() {
        return useAttendanceTime;
    }

    public void setUseAttendanceTime(String useAttendanceTime) {
        this.useAttendanceTime = useAttendanceTime;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public int getLocationIntervalSecond() {
        return locationIntervalSecond;
    }

    public void setLocationIntervalSecond(int locationIntervalSecond) {
        this.locationIntervalSecond = locationIntervalSecond;
    }
}
