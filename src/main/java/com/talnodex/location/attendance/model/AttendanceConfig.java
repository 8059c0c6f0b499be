/*
 * Serializable model of the attendance configuration: attend type, check-in radius and locations,
 * and per-day lists of time slots. AttendanceAlertUtils calls isFixed to decide whether to
 * schedule anything. AttendanceAlertUtils4Fixed walks workClassInfo and combines each WorkDay date
 * with the HH:mm times of its SignTimeSlot entries.
 */
package com.talnodex.location.attendance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤配置
 */
public class AttendanceConfig implements Serializable
{
    /**
     * 配置的打卡半径
     */
    private long configDistance;
    /**
     * 考勤类型
     */
    private String attendType;
    /**
     * attendType is compared against these strings. Any other value, or null, makes both isFixed
     * and isFlexable return false.
     */
    public static final String FIXEDATTEND = "0";
    public static final String FLEXATTEND = "1";
    /**
     * 含年月日的班次信息
     */
    private List<WorkDay> workClassInfo;
    /**
     * 配置的打卡位置信息
     */
    private List<Object> configPoi;
    /**
     * Holds the same slot type as WorkDay.classInfo, but with no date attached.
     */
    private List<AttendanceConfig.SignTimeSlot> classInfo;
    /**
     * 班次信息
     */
    private List<String> flexibleWorkClassInfo;

    public List<String> getFlexibleWorkClassInfo() {
        return flexibleWorkClassInfo;
    }

    public void setFlexibleWorkClassInfo(List<String> flexibleWorkClassInfo) {
        this.flexibleWorkClassInfo = flexibleWorkClassInfo;
    }

    public long getConfigDistance()
    {
        return configDistance;
    }

    public void setConfigDistance(long configDistance)
    {
        this.configDistance = configDistance;
    }

    public List<WorkDay> getWorkClassInfo()
    {
        return workClassInfo;
    }

    public String getAttendType()
    {
        return attendType;
    }

    public void setAttendType(String attendType)
    {
        this.attendType = attendType;
    }

    public void setWorkClassInfo(List<WorkDay> workClassInfo)
    {
        this.workClassInfo = workClassInfo;
    }

    public List<Object> getConfigPoi()
    {
        return configPoi;
    }

    public void setConfigPoi(List<Object> configPoi)
    {
        this.configPoi = configPoi;
    }

    public List<AttendanceConfig.SignTimeSlot> getClassInfo()
    {
        return classInfo;
    }

    public void setClassInfo(List<AttendanceConfig.SignTimeSlot> classInfo)
    {
        this.classInfo = classInfo;
    }

    public boolean isFlexable()
    {
        // Calling equals on the constant keeps a null attendType from throwing.
        return FLEXATTEND.equals(attendType);
    }

    public boolean isFixed()
    {
        return FIXEDATTEND.equals(attendType);
    }

    /**
     * 某一天的班次信息
     */
    public static class WorkDay implements Serializable
    {
        /**
         * 某一天的日期,"2016-06-01"格式
         */
        private String date;
        /**
         * 某一天的班次信息
         */
        private List<AttendanceConfig.SignTimeSlot> classInfo;

        /**
         * Must be yyyy-MM-dd, because the alert builders append a space and the slot time and then
         * parse with yyyy-MM-dd HH:mm. A mismatch leaves that alarm time null, so no alarm is set.
         */
        public String getDate()
        {
            return date;
        }

        public void setDate(String date)
        {
            this.date = date;
        }

        /**
         * The fixed-alert scheduler skips the whole day when this list is null or empty.
         */
        public List<AttendanceConfig.SignTimeSlot> getClassInfo()
        {
            return classInfo;
        }

        public void setClassInfo(List<AttendanceConfig.SignTimeSlot> classInfo)
        {
            this.classInfo = classInfo;
        }
    }

    /**
     * 某个打卡班位
     */
    public static class SignTimeSlot implements Serializable
    {
        /**
         * 班次编号
         */
        private String timeBucketCode;
        /**
         * 班次上班时间,"10:10"格式
         */
        private String signInTime;
        /**
         * 班次下班时间,"11:10"格式
         */
        private String signOutTime;
        /**
         * 名称
         */
        private String name;
        /**
         * The fixed-alert scheduler gives reminders only to slots whose flag equals "1"; null or
         * any other value is skipped.
         */
        private String flag;
        public String getTimeBucketCode() {
            return timeBucketCode;
        }

        public void setTimeBucketCode(String timeBucketCode) {
            this.timeBucketCode = timeBucketCode;
        }

        /**
         * Parsed together with the day's date; a value that cannot be parsed means this slot gets
         * no sign-in alarm.
         */
        public String getSignInTime()
        {
            return signInTime;
        }

        public void setSignInTime(String signInTime)
        {
            this.signInTime = signInTime;
        }

        public String getSignOutTime()
        {
            return signOutTime;
        }

        public void setSignOutTime(String signOutTime)
        {
            this.signOutTime = signOutTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
