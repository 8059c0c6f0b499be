/*
 * A mutable data holder for one employee's attendance summary: identity, a timestamp, the work
 * duration and per-category statistics, each category typed by a nested static class. The stat
 * classes share one pattern, a count plus a list of detail entries, with ApprovalPeriod and
 * ClockRecord as the entry types, and some add a duration. No method computes anything; every
 * value is set from outside, so counts, list sizes and durations can disagree.
 */
package com.talnodex.attendance.model;

import java.util.List;

/**
 * Fields start at 0 or null, so any stat a caller never set reads back as null and must be checked
 * before use.
 */
public class AttendanceSummary {
    private long time;// 时间戳time
    private String emplName;// 员工姓名
    private String emplCode;// 员工code
    /**
     * Shift data is a single AttendClassSummary, which holds a count and a list of
     * AttendClassItem.
     */
    private AttendClassSummary attendClass;//班次信息
    private DayCountStat attendDays;//出勤天数数据
    private String attendGroupTitle;//考勤组标题
    /**
     * Stored exactly as given; nothing in the code fixes a unit for this value.
     */
    private long workDuration;//工作时长

    /**
     * These three share DayCountStat, so each is a count plus a list of Long values rather than
     * records.
     */
    private DayCountStat neglectDays;//旷工天数数据
    private DayCountStat notEnough;//工时不足天数
    private DayCountStat restDays;//休息日上班数据
    /**
     * These three use BusinessStat, whose entries are ApprovalPeriod records and which carries its
     * own total duration.
     */
    private BusinessStat businessOut;//外出数据
    private BusinessStat businessTravel;//出差
    private BusinessStat leave;//请假
    /**
     * These five use ClockStat, whose entries are ClockRecord items; out and visit are separate
     * fields from businessOut.
     */
    private ClockStat clockMiss;//漏签
    private ClockStat early;//早退
    private ClockStat late;//迟到
    private ClockStat out;//外出
    private ClockStat visit;//拜访

    public void setTime(long time){
        this.time = time;
    }
    public long getTime() {
        return time;
    }
    public String getEmplName() {
        return emplName;
    }
    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }
    public String getEmplCode() {
        return emplCode;
    }
    public void setEmplCode(String emplCode) {
        this.emplCode = emplCode;
    }
    public AttendClassSummary getAttendClass() {
        return attendClass;
    }
    public void setAttendClass(AttendClassSummary attendClass) {
        this.attendClass = attendClass;
    }
    public DayCountStat getAttendDays() {
        return attendDays;
    }
    public void setAttendDays(DayCountStat attendDays) {
        this.attendDays = attendDays;
    }
    public String getAttendGroupTitle() {
        return attendGroupTitle;
    }
    public void setAttendGroupTitle(String attendGroupTitle) {
        this.attendGroupTitle = attendGroupTitle;
    }
    public long getWorkDuration() {
        return workDuration;
    }
    public void setWorkDuration(long workDuration) {
        this.workDuration = workDuration;
    }
    public DayCountStat getNeglectDays() {
        return neglectDays;
    }
    public void setNeglectDays(DayCountStat neglectDays) {
        this.neglectDays = neglectDays;
    }
    public DayCountStat getNotEnough() {
        return notEnough;
    }
    public void setNotEnough(DayCountStat notEnough) {
        this.notEnough = notEnough;
    }
    public DayCountStat getRestDays() {
        return restDays;
    }
    public void setRestDays(DayCountStat restDays) {
        this.restDays = restDays;
    }
    public BusinessStat getBusinessOut() {
        return businessOut;
    }
    public void setBusinessOut(BusinessStat businessOut) {
        this.businessOut = businessOut;
    }
    public BusinessStat getBusinessTravel() {
        return businessTravel;
    }
    public void setBusinessTravel(BusinessStat businessTravel) {
        this.businessTravel = businessTravel;
    }
    public BusinessStat getLeave() {
        return leave;
    }
    public void setLeave(BusinessStat leave) {
        this.leave = leave;
    }
    public ClockStat getClockMiss() {
        return clockMiss;
    }
    public void setClockMiss(ClockStat clockMiss) {
        this.clockMiss = clockMiss;
    }
    public ClockStat getEarly() {
        return early;
    }
    public void setEarly(ClockStat early) {
        this.early = early;
    }
    public ClockStat getLate() {
        return late;
    }
    public void setLate(ClockStat late) {
        this.late = late;
    }
    public ClockStat getOut() {
        return out;
    }
    public void setOut(ClockStat out) {
        this.out = out;
    }
    public ClockStat getVisit() {
        return visit;
    }
    public void setVisit(ClockStat visit) {
        this.visit = visit;
    }

    //班次信息
    public static class AttendClassSummary{
        /**
         * Set independently of list, so amount need not equal list.size(); for example, amount 3
         * with a two-item list is accepted.
         */
        private int amount;//班次amount
        private List<AttendClassItem> list;
        public int getAmount() {
            return amount;
        }
        public void setAmount(int amount) {
            this.amount = amount;
        }
        /**
         * Returns the stored list itself, so changes the caller makes alter this summary.
         */
        public List<AttendClassItem> getList() {
            return list;
        }
        public void setList(List<AttendClassItem> list) {
            this.list = list;
        }
    }
    //班次信息List
    public static class AttendClassItem{
        /**
         * Each shift item carries its own amount, and nothing here sums the item amounts into
         * AttendClassSummary.amount.
         */
        private int amount;//班次amount
        private String attendClassName;
        public String getAttendClassName() {
            return attendClassName;
        }
        public void setAttendClassName(String attendClassName) {
            this.attendClassName = attendClassName;
        }
        public int getAmount() {
            return amount;
        }
        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
    //返回的是天数的数据
    public static class DayCountStat{
        private int amount;
        /**
         * Elements are boxed Long values, and unboxing a null element to long throws a
         * NullPointerException.
         */
        private List<Long> list;
        public int getAmount() {
            return amount;
        }
        public void setAmount(int amount) {
            this.amount = amount;
        }
        /**
         * Returns the stored list rather than a copy, so adding a value here changes this
         * DayCountStat.
         */
        public List<Long> getList() {
            return list;
        }
        public void setList(List<Long> list) {
            this.list = list;
        }
    }
    //返回的有时长的数据
    public static class BusinessStat{
        private int amount;
        private List<ApprovalPeriod> list;
        /**
         * A separate total that is not derived from the durations of the ApprovalPeriod entries.
         */
        private long duration;//时间长度
        public int getAmount() {
            return amount;
        }
        public void setAmount(int amount) {
            this.amount = amount;
        }
        public List<ApprovalPeriod> getList() {
            return list;
        }
        public void setList(List<ApprovalPeriod> list) {
            // Keeps the caller's list reference without copying it, so later changes to that list
            // show through here.
            this.list = list;
        }
        public long getDuration() {
            return duration;
        }
        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
    //返回的是考勤打卡数据
    public static class ClockStat{
        private int amount;
        private List<ClockRecord> list;
        /**
         * An independent total, like BusinessStat's, not computed from the ClockRecord entries.
         */
        private long duration;//时间长度
        public int getAmount() {
            return amount;
        }
        public void setAmount(int amount) {
            this.amount = amount;
        }
        public long getDuration() {
            return duration;
        }
        public void setDuration(long duration) {
            this.duration = duration;
        }
        /**
         * Like the other getList methods, this hands out the stored reference itself.
         */
        public List<ClockRecord> getList() {
            return list;
        }
        public void setList(List<ClockRecord> list) {
            this.list = list;
        }
    }
    public static class ApprovalPeriod {
        private long examineId;
        private long startTime;
        private long endTime;
        /**
         * Stored separately from startTime and endTime, and no code ties it to endTime minus
         * startTime.
         */
        private long duration;

        public long getExamineId() {
            return examineId;
        }

        public void setExamineId(long examineId) {
            this.examineId = examineId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
    public static class ClockRecord{
        /**
         * poiName and clockAreaAddress are plain strings and stay null when they are never set.
         */
        private String poiName;
        /**
         * attendDate, attendTime and clockOn are all longs whose meaning comes only from the data
         * that fills them.
         */
        private long attendDate;
        private long attendTime;
        private long clockOn;
        /**
         * The result is free text rather than an enum, so comparisons must match the exact strings
         * supplied.
         */
        private String clockResult;
        private String clockAreaAddress;

        public String getPoiName() {
            return poiName;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }

        public long getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(long attendDate) {
            this.attendDate = attendDate;
        }

        public long getAttendTime() {
            return attendTime;
        }

        public void setAttendTime(long attendTime) {
            this.attendTime = attendTime;
        }
        public long getClockOn() {
            return clockOn;
        }
        public void setClockOn(long clockOn) {
            this.clockOn = clockOn;
        }
        public String getClockResult() {
            return clockResult;
        }
        public void setClockResult(String clockResult) {
            this.clockResult = clockResult;
        }
        public String getClockAreaAddress() {
            return clockAreaAddress;
        }
        public void setClockAreaAddress(String clockAreaAddress) {
            this.clockAreaAddress = clockAreaAddress;
        }
    }
}
