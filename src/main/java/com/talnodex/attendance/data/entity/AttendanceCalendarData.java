/*
 * Carries the calendar payload as three separate lists: calendar entries, shift wrappers and group
 * infos. It only stores and returns them; nothing here links an entry's groupId or classId to the
 * other lists, and each list stays null until its setter is called.
 */
package com.talnodex.attendance.data.entity;

import java.util.List;

/**
 * 考勤日历数据
 */

public class AttendanceCalendarData {

    private List<AttendanceCalendar> calenderList;
    private List<ClassInfoWrapper> classList;
    private List<AttendanceGroupInfo> groupList;

    public List<AttendanceCalendar> getCalenderList() {
        return calenderList;
    }

    public void setCalenderList(List<AttendanceCalendar> calenderList) {
        this.calenderList = calenderList;
    }

    public List<ClassInfoWrapper> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassInfoWrapper> classList) {
        this.classList = classList;
    }

    public List<AttendanceGroupInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<AttendanceGroupInfo> groupList) {
        this.groupList = groupList;
    }
}
