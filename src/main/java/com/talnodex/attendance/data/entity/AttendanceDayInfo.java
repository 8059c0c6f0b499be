/*
 * Holds one employee's attendance for one date: punch count, worked time, punch records, the
 * calendar entry, the pending punch target and approval items. The nested DayInfoHelper reads
 * these fields to answer two display questions. isRestDay relies on
 * AttendanceCalendar.CalendarDisplayHelper.isWorkDay through the attached calendar entry.
 * formGeneralStatis turns clockNum and workTime into a localized summary line.
 */
package com.talnodex.attendance.data.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.approve.entity.ExamineListData;

import java.io.Serializable;
import java.util.List;

public class AttendanceDayInfo implements Serializable {

    public static class DayInfoHelper{

        /**
         * Three outcomes: a null day info gives true, a day info with no calendar entry gives
         * false, and otherwise the result is the inverse of isWorkDay. An entry whose isWork is
         * null or not "y" therefore counts as a rest day.
         */
        public static boolean isRestDay(AttendanceDayInfo attendanceDayInfo){
            //没有数据时视为休息日
            boolean ret = true;
            if(attendanceDayInfo != null){
                if(attendanceDayInfo.getAttendEmpCalender() != null){
                    //有排班的情况
                    ret = !(AttendanceCalendar.CalendarDisplayHelper.isWorkDay(attendanceDayInfo.getAttendEmpCalender()));
                } else {
                    //没排班的情况返回false
                    ret = false;
                }
            }
            return ret;
        }

        /**
         * Needs a non-null argument, since clockNum and workTime are read from it without a check.
         * The text is the punch count message, a comma, the work-time label, then hours and
         * minutes.
         */
        public static String formGeneralStatis(AttendanceDayInfo attendanceDayInfo) {
            StringBuilder sb = new StringBuilder();
            sb.append(ResourceHelper.getStringWithArgs(R.string.jinridakaxi,attendanceDayInfo.clockNum))
            .append("，")
           .append(ResourceHelper.getString2(R.string.gongzuoshichanggongji));
            // workTime is treated as milliseconds and truncated to whole minutes. Example:
            // 5,430,000 ms becomes 5430 s, then 90 min, then 1 hour and 30 minutes.
            long diffs = attendanceDayInfo.getWorkTime();
            long allSeconds = diffs / 1000;
            long allMinutes = allSeconds /60;
            long hours = allMinutes / 60;
            long minutes = allMinutes % 60;
            // Hours are written only when at least one full hour has passed; 59,999 ms gives 59 s
            // and so 0 hours and 0 minutes.
            if(hours > 0){
                sb.append(hours).append(ResourceHelper.getString2(R.string.xiaoshi));

            }
            // Minutes are always written, so a zero duration still yields "0" followed by the
            // minute unit.
            sb.append(minutes).append(ResourceHelper.getString2(R.string.fenzhong));
            return sb.toString();
        }
    }

    public int getAttendType() {
        return attendType;
    }

    public void setAttendType(int attendType) {
        this.attendType = attendType;
    }

    public long getClockNum() {
        return clockNum;
    }

    public void setClockNum(long clockNum) {
        this.clockNum = clockNum;
    }

    /**
     * Milliseconds, as formGeneralStatis divides this value by 1000 before turning it into
     * minutes.
     */
    public long getWorkTime() {
        return workTime;
    }

    public void setWorkTime(long workTime) {
        this.workTime = workTime;
    }

    /**
     * 打卡次数
     * */
    private long clockNum;

    /**
     * 工作时长
     * */
    private long workTime;

    /**
     * Punch records for the day; null until set.
     */
    private List<AttendanceRecord> attendEmpRecordList;
    /**
     * 日期
     */
    private long attendDate;
    /**
     * 员工code
     */
    private String empCode;
    /**
     * 员工姓名
     */
    private String empName;
    /**
     * 班组id
     */
    private long groupId;
    /**
     * 班组name
     */
    private String groupName;
    /**
     * 打卡关闭时间
     */
    private long clockCloseTime;

    /**
     * 打卡类型
     */
    private int attendType;


    /**
     * 待分配的打卡的对象
     */
    private ToBeClockVo toBeClockVo;
    /**
     * 考勤条目
     * */
    private AttendanceCalendar attendEmpCalender;
    /**
     * 审批列表
     */
    private List<ExamineListData> examineList;


    public List<AttendanceRecord> getAttendEmpRecordList() {
        return attendEmpRecordList;
    }

    public void setAttendEmpRecordList(List<AttendanceRecord> attendEmpRecordList) {
        this.attendEmpRecordList = attendEmpRecordList;
    }

    public long getAttendDate() {
        return attendDate;
    }

    public void setAttendDate(long attendDate) {
        this.attendDate = attendDate;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getClockCloseTime() {
        return clockCloseTime;
    }

    public void setClockCloseTime(long clockCloseTime) {
        this.clockCloseTime = clockCloseTime;
    }

    public ToBeClockVo getToBeClockVo() {
        return toBeClockVo;
    }

    public void setToBeClockVo(ToBeClockVo toBeClockVo) {
        this.toBeClockVo = toBeClockVo;
    }

    /**
     * Null means no schedule, and isRestDay then returns false for this day.
     */
    public AttendanceCalendar getAttendEmpCalender() {
        return attendEmpCalender;
    }

    public void setAttendEmpCalender(AttendanceCalendar attendEmpCalender) {
        this.attendEmpCalender = attendEmpCalender;
    }

    public List<ExamineListData> getExamineList() {
        return examineList;
    }

    public void setExamineList(List<ExamineListData> examineList) {
        this.examineList = examineList;
    }
}
