/*
 * A mutable holder for work record filter criteria: a time type with start and end times as
 * strings, plus lists of schedule types, employee codes and department codes.
 * WorkRecordFilterBuilder.toFilter fills it from a filter selection, and hasFilter reports whether
 * any criterion is active.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class WorkRecordFilter {

    /**
     * Only codes in this array count as an active time filter in hasFilter.
     */
    public static final String[] TIME_TYPES = {
            "0", // 自定义时间
            "1",
            "2",
            "3",
    };

    private String timeType;
    private String startTime;
    private String endTime;
    private List<String> scheduleTypes;
    private List<String> empCodes;
    private List<String> deptCodes;

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getScheduleTypes() {
        return scheduleTypes;
    }

    public void setScheduleTypes(List<String> scheduleTypes) {
        this.scheduleTypes = scheduleTypes;
    }

    public List<String> getEmpCodes() {
        return empCodes;
    }

    public void setEmpCodes(List<String> empCodes) {
        this.empCodes = empCodes;
    }

    public List<String> getDeptCodes() {
        return deptCodes;
    }

    public void setDeptCodes(List<String> deptCodes) {
        this.deptCodes = deptCodes;
    }

    @Override
    public String toString() {
        return "CustomerWorkRecordFilter{" +
                "timeType='" + timeType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", scheduleTypes=" + scheduleTypes +
                ", empCodes=" + empCodes +
                ", deptCodes=" + deptCodes +
                '}';
    }

    /**
     * && binds tighter than ||, so this is true when timeType is non-empty and listed in
     * TIME_TYPES, or when any of the three lists is non-empty. For example, timeType "9" with
     * empty lists gives false, and a null timeType with deptCodes ["D1"] gives true.
     */
    public boolean hasFilter() {
        return !TextUtils.isEmpty(timeType)
                && Arrays.asList(TIME_TYPES).contains(timeType)
                || !CollectionUtils.isEmpty(scheduleTypes)
                || !CollectionUtils.isEmpty(empCodes)
                || !CollectionUtils.isEmpty(deptCodes);
    }
}
