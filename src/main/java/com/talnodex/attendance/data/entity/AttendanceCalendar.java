/*
 * Models one employee's attendance calendar entry for one date: the shift (clazz) with its time
 * ranges, the group, the department path, audit fields and a y/n work flag. The nested
 * CalendarDisplayHelper turns an entry, or its absence, into one display string. That string
 * always starts with the group label, and shift text is added only when the entry has time ranges
 * and is a work day. isWorkDay is the single work-day test, and AttendanceDayInfo.DayInfoHelper
 * reuses it to decide rest days.
 */
package com.talnodex.attendance.data.entity;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class AttendanceCalendar implements Serializable {

    /**
     * Possible values of isWork; isWorkDay compares against ISWORK_YES exactly and
     * case-sensitively, so "Y", null or anything else counts as not a work day.
     */
    public  static final String ISWORK_YES = "y";
    public  static final String ISWORK_NO = "n";



    /**
     * 日历id
     */
    private long id;
    private String empCode;

    /**
     * 日历日期
     */
    private long calenderDate;

    /**
     * 班次
     */
    private ClassInfoWrapper clazz;

    /**
     * 班组
     */
    private AttendanceGroupInfo group;

    /**
     * 组织部门
     */
    private String deptPath;
    private String createdBy;
    private long createdOn;
    private String entCode;
    private String lastUpdatedBy;
    private long lastUpdatedOn;
    private int status;

    /**
     * 班组id
     */
    private long groupId;
    /**
     * 班次id
     */
    private long classId;
    /**
     * 是否有工作安排 y：是 n：否
     */
    private String isWork;
    /**
     * 是否是虚拟班次
     */
    private String isVirtualClass;


    public long getCalenderDate() {
        return calenderDate;
    }

    public void setCalenderDate(long calenderDate) {
        this.calenderDate = calenderDate;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public ClassInfoWrapper getClazz() {
        return clazz;
    }

    public void setClazz(ClassInfoWrapper clazz) {
        this.clazz = clazz;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public String getDeptPath() {
        return deptPath;
    }

    public void setDeptPath(String deptPath) {
        this.deptPath = deptPath;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public AttendanceGroupInfo getGroup() {
        return group;
    }

    public void setGroup(AttendanceGroupInfo group) {
        this.group = group;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIsVirtualClass() {
        return isVirtualClass;
    }

    public void setIsVirtualClass(String isVirtualClass) {
        this.isVirtualClass = isVirtualClass;
    }

    public String getIsWork() {
        return isWork;
    }

    public void setIsWork(String isWork) {
        this.isWork = isWork;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public long getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(long lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class CalendarDisplayHelper{

        /**
         * Builds the one-line (or two-line) summary: a null entry gives the not-joined message,
         * and otherwise the text grows step by step and may return early. Example: group "A",
         * shift "Day", ranges 09:00-12:00 and 13:00-18:00 on a work day gives group label + "A", a
         * newline, shift label + "Day 09:00-12:0013:00-18:00".
         */
        public static String formSingleLineShowing(AttendanceCalendar attendanceCalendar){
            if(attendanceCalendar == null){
                //暂无排班或者尚未加入考勤
                return ResourceHelper.getString2(R.string.weijiarukaoqinzu);
            }else{

                StringBuilder sb = new StringBuilder();
                sb.append(ResourceHelper.getString2(R.string.kaoqinzu_));
                // A missing group still leaves the group label in the output, with no name after
                // it.
                if(attendanceCalendar.getGroup() != null){
                    sb.append(attendanceCalendar.getGroup().getName());
                }

                // Returning here before any later step keeps lines below from dereferencing a null
                // clazz or iterating an empty range list.
                if(attendanceCalendar.getClazz() == null||
                        CollectionUtils.isEmpty(attendanceCalendar.getClazz().getClassTimeList())){
                    //班次为空，返回班组就好了
                    return sb.toString();
                }
                // On a non-work day only the group part is shown, even when the shift has time
                // ranges.
                if(!(isWorkDay(attendanceCalendar))){
                    //休息时间
                    return sb.toString();
                }

                // Reached only with a non-null clazz and at least one range, so the size check
                // below sees 1 or more.
                List<ClassTimeListBean> classTimeList = attendanceCalendar.getClazz().getClassTimeList();
                // Two or more ranges push the shift onto its own line; exactly one keeps it on the
                // group line after a space.
                if(CollectionUtils.size(classTimeList) > 1){
                    sb.append("\n");
                }else{
                    sb.append(" ");
                }

                sb.append(ResourceHelper.getString2(R.string.banci_)).append(attendanceCalendar.getClazz().getName());

                sb.append(" ");

                // Each range is written as start-end, and consecutive ranges are appended with
                // nothing between them.
                for (ClassTimeListBean classTimeListBean : classTimeList) {
                    sb.append(classTimeListBean.getStartWorkTime()).append("-").append(classTimeListBean.getEndWorkTime());
                }

                return sb.toString();
            }
        }

        /**
         * Requires a non-null argument, because getIsWork is called on it directly; a null isWork
         * returns false.
         */
        public static boolean isWorkDay(AttendanceCalendar attendanceCalendar) {
            return TextUtils.equals(ISWORK_YES,attendanceCalendar.getIsWork());
        }
    }





}
