/*
 * Carries one employee's attendance report: an employee code, a department path text, the clock
 * records and the approval records. ClockRecord holds the fields of a single clock event and adds
 * getters that turn clockType, clockOn and clockResultType into display text and a background
 * drawable id. ExamineRecord holds one approval with its type, leave type, destination and start
 * and end times, and getString renders it as one line from resource strings and DateUtils2
 * formatting. No setter computes anything; every derived value is worked out again each time its
 * getter is called.
 */
package com.talnodex.report.module.attendance6point6.model;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.data.entity.AttendanceRecord;
import com.talnodex.attendance.data.entity.AttendanceRecord.AttendanceRecordHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;

import java.util.List;

/**
 * A plain holder: the two lists are stored and returned as given, and either stays null until its
 * setter is called.
 */
public class EmployeeAttendanceReport {
    private String empCode;
    private List<ClockRecord> clockRecords;
    private List<ExamineRecord> examineRecords;
    private String deptNamePath;

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public List<ClockRecord> getClockRecords() {
        return clockRecords;
    }

    public void setClockRecords(List<ClockRecord> clockRecords) {
        this.clockRecords = clockRecords;
    }

    public List<ExamineRecord> getExamineRecords() {
        return examineRecords;
    }

    public void setExamineRecords(List<ExamineRecord> examineRecords) {
        this.examineRecords = examineRecords;
    }

    public String getDeptNamePath() {
        return deptNamePath;
    }

    public void setDeptNamePath(String deptNamePath) {
        this.deptNamePath = deptNamePath;
    }

    /**
     * Most fields are plain values with no logic; only getName, getSignTime, getAttendDesc and
     * getBackDrawable derive anything, each from a single field.
     */
    public static class ClockRecord {
        /**
         * The long fields are stored as given; of them only clockOn is read here, by getSignTime,
         * so its unit is whatever DateUtils2.formatTime expects.
         */
        private long attendDate;
        private long attendTime;
        private int classId;
        private int classTimeId;
        private int clockAbsenteeismLateCount;
        private String clockAreaAddress;
        private String clockDeviceCode;
        private int clockDeviceType;
        private int clockDistance;
        private int clockEarlyLeaveCount;
        private int clockLateCount;
        private double clockLatitude;
        private int clockLocationType;
        private double clockLongitude;
        private long clockOn;
        private String clockPhoto1;
        /**
         * clockResultType drives both getAttendDesc and getBackDrawable, which test it against two
         * different lists of codes.
         */
        private int clockResultType;
        private String clockRmk;
        private int clockSeriousLateCount;
        /**
         * clockType selects the label in getName: 1 and 2 each map to a resource string, any other
         * value gives an empty string.
         */
        private int clockType;
        private String createdBy;
        private long createdOn;
        private String deptTree;
        private String empCode;
        private String entCode;
        private int gpsSignal;
        private int gpsType;
        private int groupId;
        private int id;
        private String isSpeedClock;
        private String lastUpdatedBy;
        private long lastUpdatedOn;
        private int locationType;
        private int mobileSignal;
        private int status;
        private int wifiSignal;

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

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public int getClassTimeId() {
            return classTimeId;
        }

        public void setClassTimeId(int classTimeId) {
            this.classTimeId = classTimeId;
        }

        public int getClockAbsenteeismLateCount() {
            return clockAbsenteeismLateCount;
        }

        public void setClockAbsenteeismLateCount(int clockAbsenteeismLateCount) {
            this.clockAbsenteeismLateCount = clockAbsenteeismLateCount;
        }

        public String getClockAreaAddress() {
            return clockAreaAddress;
        }

        public void setClockAreaAddress(String clockAreaAddress) {
            this.clockAreaAddress = clockAreaAddress;
        }

        public String getClockDeviceCode() {
            return clockDeviceCode;
        }

        public void setClockDeviceCode(String clockDeviceCode) {
            this.clockDeviceCode = clockDeviceCode;
        }

        public int getClockDeviceType() {
            return clockDeviceType;
        }

        public void setClockDeviceType(int clockDeviceType) {
            this.clockDeviceType = clockDeviceType;
        }

        public int getClockDistance() {
            return clockDistance;
        }

        public void setClockDistance(int clockDistance) {
            this.clockDistance = clockDistance;
        }

        public int getClockEarlyLeaveCount() {
            return clockEarlyLeaveCount;
        }

        public void setClockEarlyLeaveCount(int clockEarlyLeaveCount) {
            this.clockEarlyLeaveCount = clockEarlyLeaveCount;
        }

        public int getClockLateCount() {
            return clockLateCount;
        }

        public void setClockLateCount(int clockLateCount) {
            this.clockLateCount = clockLateCount;
        }

        public double getClockLatitude() {
            return clockLatitude;
        }

        public void setClockLatitude(double clockLatitude) {
            this.clockLatitude = clockLatitude;
        }

        public int getClockLocationType() {
            return clockLocationType;
        }

        public void setClockLocationType(int clockLocationType) {
            this.clockLocationType = clockLocationType;
        }

        public double getClockLongitude() {
            return clockLongitude;
        }

        public void setClockLongitude(double clockLongitude) {
            this.clockLongitude = clockLongitude;
        }

        public long getClockOn() {
            return clockOn;
        }

        public void setClockOn(long clockOn) {
            this.clockOn = clockOn;
        }

        public String getClockPhoto1() {
            return clockPhoto1;
        }

        public void setClockPhoto1(String clockPhoto1) {
            this.clockPhoto1 = clockPhoto1;
        }

        public int getClockResultType() {
            return clockResultType;
        }

        public void setClockResultType(int clockResultType) {
            this.clockResultType = clockResultType;
        }

        public String getClockRmk() {
            return clockRmk;
        }

        public void setClockRmk(String clockRmk) {
            this.clockRmk = clockRmk;
        }

        public int getClockSeriousLateCount() {
            return clockSeriousLateCount;
        }

        public void setClockSeriousLateCount(int clockSeriousLateCount) {
            this.clockSeriousLateCount = clockSeriousLateCount;
        }

        public int getClockType() {
            return clockType;
        }

        public void setClockType(int clockType) {
            this.clockType = clockType;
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

        public String getDeptTree() {
            return deptTree;
        }

        public void setDeptTree(String deptTree) {
            this.deptTree = deptTree;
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

        public int getGpsSignal() {
            return gpsSignal;
        }

        public void setGpsSignal(int gpsSignal) {
            this.gpsSignal = gpsSignal;
        }

        public int getGpsType() {
            return gpsType;
        }

        public void setGpsType(int gpsType) {
            this.gpsType = gpsType;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsSpeedClock() {
            return isSpeedClock;
        }

        public void setIsSpeedClock(String isSpeedClock) {
            this.isSpeedClock = isSpeedClock;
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

        public int getLocationType() {
            return locationType;
        }

        public void setLocationType(int locationType) {
            this.locationType = locationType;
        }

        public int getMobileSignal() {
            return mobileSignal;
        }

        public void setMobileSignal(int mobileSignal) {
            this.mobileSignal = mobileSignal;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWifiSignal() {
            return wifiSignal;
        }

        public void setWifiSignal(int wifiSignal) {
            this.wifiSignal = wifiSignal;
        }

        /**
         * Returns the R.string.shangban text for clockType 1, the R.string.xiaban text for 2, and
         * "" otherwise; for example clockType 0 yields an empty label, not null.
         */
        public String getName() {
            return clockType == 1 ? ResourceHelper.getString2(R.string.shangban) :
                    clockType == 2 ? ResourceHelper.getString2(R.string.xiaban) : "";
        }

        /**
         * A clockOn of 0 is taken as no clock time and shown as "-"; any other value, negative
         * ones included, is passed to DateUtils2.formatTime.
         */
        public String getSignTime() {
            return clockOn == 0 ? "-" : DateUtils2.formatTime(clockOn);
        }

        // Only these result types have a description; all others yield null
        public String getAttendDesc() {
            // Stays null unless the result type passes the check below, so callers must allow a
            // null description.
            String attendDesc = null;
            // A fresh AttendanceRecord is made on each call only to carry clockResultType into
            // AttendanceRecordHelper.getAttendanceResult, which takes a record rather than a bare
            // code; no other field on it is set.
            AttendanceRecord attendanceRecord = new AttendanceRecord();
            // For example, clockResultType 16 reaches the helper and gets its text, while 5 or 13
            // skip it and leave attendDesc null.
            if (clockResultType == 1 ||
                    clockResultType == 2 ||
                    clockResultType == 3 ||
                    clockResultType == 4 ||
                    clockResultType == 12 ||
                    clockResultType == 15 ||
                    clockResultType == 16 ||
                    clockResultType == 17) {
                attendanceRecord.setClockResultType(clockResultType);
                attendDesc = AttendanceRecordHelper.getAttendanceResult(attendanceRecord);
            }
            return attendDesc;

        }

        /**
         * Picks bg_icon_schedule_meeting_ii for result types 1 to 4, 12 and 15 and
         * bg_icon_schedule_disable_ii for every other value. This set is narrower than the one in
         * getAttendDesc: 16 and 17 get a description but the disable background. The two lists are
         * separate, so editing one does not change the other.
         */
        public int getBackDrawable() {
            return clockResultType == 1 ||
                    clockResultType == 2 ||
                    clockResultType == 3 ||
                    clockResultType == 4 ||
                    clockResultType == 12 ||
                    clockResultType == 15 ?
                    R.drawable.bg_icon_schedule_meeting_ii : R.drawable.bg_icon_schedule_disable_ii;
        }

        /**
         * visitType is declared apart from the other fields but is a plain stored value with no
         * part in the derived getters.
         */
        private int visitType;

        public int getVisitType() {
            return visitType;
        }

        public void setVisitType(int visitType) {
            this.visitType = visitType;
        }
    }

    /**
     * type picks the output format of getString, leaveType picks the leave label used only for
     * type 13, and leaveDest enters the text only for type 14.
     */
    public static class ExamineRecord {
        private long endTime;
        private int examineId;
        private int examineStatus;
        private String leaveDest;
        private int leaveType;
        private long startTime;
        private int type;

        public int getExamineId() {
            return examineId;
        }

        public void setExamineId(int examineId) {
            this.examineId = examineId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getExamineStatus() {
            return examineStatus;
        }

        public void setExamineStatus(int examineStatus) {
            this.examineStatus = examineStatus;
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

        // 13: leave, 14: business trip, 15: going out
        public String getString() {
            // Each listed branch ends with the start and end times, each formatted by
            // DateUtils2.formatDateTime and joined by "~". Type 14 puts leaveDest right after the
            // R.string.chuchai text with no separator before the colon. Type 15 uses the
            // R.string.waichu text alone, and any other type returns "". For example, type 13 with
            // leaveType 2 gives the R.string.bingjia text, a colon, then start~end.
            return type == 13 ? getLeaveString() + ":" + DateUtils2.formatDateTime(startTime) + "~"
                    + DateUtils2.formatDateTime(endTime) : type == 14 ? ResourceHelper.getString2(R.string.chuchai) +
                    leaveDest + ":" + DateUtils2.formatDateTime(startTime) + "~" + DateUtils2.formatDateTime(endTime) : type == 15 ?
                    ResourceHelper.getString2(R.string.waichu) + ":"
                            + DateUtils2.formatDateTime(startTime) + "~" + DateUtils2.formatDateTime(endTime) : "";
        }

        public String getLeaveDest() {
            return leaveDest;
        }

        public void setLeaveDest(String leaveDest) {
            this.leaveDest = leaveDest;
        }

        public int getLeaveType() {
            return leaveType;
        }

        /**
         * Maps leaveType 1 to 8, 11 and 12 to their own resource strings; 9, 10, 0 and any other
         * code fall to the R.string.qita text, so every leaveType gets some label.
         */
        private String getLeaveString() {
            String type;
            switch (leaveType) {
                case 1:
                    type = ResourceHelper.getString2(R.string.shijia);
                    break;
                case 2:
                    type = ResourceHelper.getString2(R.string.bingjia);
                    break;
                case 3:
                    type = ResourceHelper.getString2(R.string.nianjia);
                    break;
                case 4:
                    type = ResourceHelper.getString2(R.string.tiaoxiu);
                    break;
                case 5:
                    type = ResourceHelper.getString2(R.string.hunjia);
                    break;
                case 6:
                    type = ResourceHelper.getString2(R.string.chanjia);
                    break;
                case 7:
                    type = ResourceHelper.getString2(R.string.peichanjia);
                    break;
                case 8:
                    type = ResourceHelper.getString2(R.string.lvtujia);
                    break;
                case 11:
                    type = ResourceHelper.getString2(R.string.chanjianjia);
                    break;
                case 12:
                    type = ResourceHelper.getString2(R.string.sangjia);
                    break;

                default:
                    type = ResourceHelper.getString2(R.string.qita);
                    break;
            }
            return type;
        }

        /**
         * Stored as given; an unlisted code is not rejected here and shows up later in getString
         * as the default label.
         */
        public void setLeaveType(int leaveType) {
            this.leaveType = leaveType;
        }
    }
}
