/*
 * Holds one attendance statistics result: a summary of counts kept as strings, plus sixteen
 * category groups. Each group pairs a count with a list of employee code and name pairs. Callers
 * fill the fields through the setters, then getDataList turns the non-null, non-empty categories
 * into an ordered list. It stamps each one with a type item from AttendanceTypeRegistry under a
 * fixed string key from "0" to "15". The summary never enters that list and is read only through
 * getSummary.
 */
package com.talnodex.report.module.attendance6point6.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttendanceStatistics {
    /**
     * Counts for the whole result; getDataList leaves it out, so it reaches callers only through
     * getSummary.
     */
    private AttendanceSummary summary;

    /**
     * Any category field may stay null; getDataList skips null ones, so only categories a caller
     * has set can appear in its output.
     */
    private AttendanceCategory waitingForPunchIn;
    private AttendanceCategory late;
    private AttendanceCategory leftEarly;
    private AttendanceCategory positionAnomaly;
    private AttendanceCategory visit;

    private AttendanceCategory lackOfTime;
    private AttendanceCategory waitingForPunchOut;
    private AttendanceCategory noClockRecord;
    private AttendanceCategory notPunchIn;
    private AttendanceCategory notPunchOut;
    private AttendanceCategory absent;
    private AttendanceCategory businessTravel;
    private AttendanceCategory workOutside;

    private AttendanceCategory dayOff;
    private AttendanceCategory rest;

    private AttendanceCategory normal;

    /**
     * Builds a new list on each call in a fixed order that matches the registry keys:
     * waitingForPunchIn gets key "0", late "1", and so on through normal with "15". A null field
     * is skipped before its type is set, and once the list is built any category whose emps is
     * null or empty is removed. For example, if only late (2 employees) and absent (num 3, emps
     * empty) are set, the result holds just late with the type under "1"; absent is dropped
     * despite num 3, because the filter looks only at emps.
     */
    public List<AttendanceCategory> getDataList() {
        List<AttendanceCategory> dataList = new ArrayList<>();

        if (waitingForPunchIn != null) {
            // The type is set on the stored object itself, so after this call the value returned
            // by getWaitingForPunchIn carries it too; the same holds for every category below, and
            // any type a caller set earlier is overwritten.
            waitingForPunchIn.setType(AttendanceTypeRegistry.getInstance().typeList.get("0"));
            dataList.add(waitingForPunchIn);
        }
        if (late != null) {
            late.setType(AttendanceTypeRegistry.getInstance().typeList.get("1"));
            dataList.add(late);
        }
        if (leftEarly != null) {
            leftEarly.setType(AttendanceTypeRegistry.getInstance().typeList.get("2"));
            dataList.add(leftEarly);
        }
        if (positionAnomaly != null) {
            positionAnomaly.setType(AttendanceTypeRegistry.getInstance().typeList.get("3"));
            dataList.add(positionAnomaly);
        }
        if (visit != null) {
            visit.setType(AttendanceTypeRegistry.getInstance().typeList.get("4"));
            dataList.add(visit);
        }
        if (lackOfTime != null) {
            lackOfTime.setType(AttendanceTypeRegistry.getInstance().typeList.get("5"));
            dataList.add(lackOfTime);
        }
        if (waitingForPunchOut != null) {
            waitingForPunchOut.setType(AttendanceTypeRegistry.getInstance().typeList.get("6"));
            dataList.add(waitingForPunchOut);
        }
        if (noClockRecord != null) {
            noClockRecord.setType(AttendanceTypeRegistry.getInstance().typeList.get("7"));
            dataList.add(noClockRecord);
        }
        if (notPunchIn != null) {
            notPunchIn.setType(AttendanceTypeRegistry.getInstance().typeList.get("8"));
            dataList.add(notPunchIn);
        }
        if (notPunchOut != null) {
            notPunchOut.setType(AttendanceTypeRegistry.getInstance().typeList.get("9"));
            dataList.add(notPunchOut);
        }
        // Keys go on past "9" as "10" to "15"; they are strings, so each lookup depends on the
        // registry holding these exact texts.
        if (absent != null) {
            absent.setType(AttendanceTypeRegistry.getInstance().typeList.get("10"));
            dataList.add(absent);
        }
        if (businessTravel != null) {
            businessTravel.setType(AttendanceTypeRegistry.getInstance().typeList.get("11"));
            dataList.add(businessTravel);
        }
        if (workOutside != null) {
            workOutside.setType(AttendanceTypeRegistry.getInstance().typeList.get("12"));
            dataList.add(workOutside);
        }
        if (dayOff != null) {
            dayOff.setType(AttendanceTypeRegistry.getInstance().typeList.get("13"));
            dataList.add(dayOff);
        }
        if (rest != null) {
            rest.setType(AttendanceTypeRegistry.getInstance().typeList.get("14"));
            dataList.add(rest);
        }
        if (normal != null) {
            normal.setType(AttendanceTypeRegistry.getInstance().typeList.get("15"));
            dataList.add(normal);
        }

        // Drop categories that have no employees
        for (Iterator<AttendanceCategory> iterator = dataList.iterator(); iterator.hasNext(); ) {
            AttendanceCategory category = iterator.next();
            // Removal goes through the iterator because removing from dataList directly inside
            // this loop would throw ConcurrentModificationException; getEmps is checked for null
            // before size so a category with no list counts as empty instead of failing.
            if (category.getEmps() == null || category.getEmps().size() == 0) {
                iterator.remove();
            }
        }
        // The list itself is fresh, so callers may reorder or trim it without touching the fields,
        // but the category objects in it are the same ones the getters return.
        return dataList;
    }

    public AttendanceCategory getAbsent() {
        return absent;
    }

    public void setAbsent(AttendanceCategory absent) {
        this.absent = absent;
    }

    public AttendanceCategory getBusinessTravel() {
        return businessTravel;
    }

    public void setBusinessTravel(AttendanceCategory businessTravel) {
        this.businessTravel = businessTravel;
    }

    public AttendanceCategory getDayOff() {
        return dayOff;
    }

    public void setDayOff(AttendanceCategory dayOff) {
        this.dayOff = dayOff;
    }

    public AttendanceCategory getLackOfTime() {
        return lackOfTime;
    }

    public void setLackOfTime(AttendanceCategory lackOfTime) {
        this.lackOfTime = lackOfTime;
    }

    public AttendanceCategory getLate() {
        return late;
    }

    public void setLate(AttendanceCategory late) {
        this.late = late;
    }

    public AttendanceCategory getLeftEarly() {
        return leftEarly;
    }

    public void setLeftEarly(AttendanceCategory leftEarly) {
        this.leftEarly = leftEarly;
    }

    public AttendanceCategory getNoClockRecord() {
        return noClockRecord;
    }

    public void setNoClockRecord(AttendanceCategory noClockRecord) {
        this.noClockRecord = noClockRecord;
    }

    public AttendanceCategory getNormal() {
        return normal;
    }

    public void setNormal(AttendanceCategory normal) {
        this.normal = normal;
    }

    public AttendanceCategory getNotPunchIn() {
        return notPunchIn;
    }

    public void setNotPunchIn(AttendanceCategory notPunchIn) {
        this.notPunchIn = notPunchIn;
    }

    public AttendanceCategory getNotPunchOut() {
        return notPunchOut;
    }

    public void setNotPunchOut(AttendanceCategory notPunchOut) {
        this.notPunchOut = notPunchOut;
    }

    public AttendanceCategory getPositionAnomaly() {
        return positionAnomaly;
    }

    public void setPositionAnomaly(AttendanceCategory positionAnomaly) {
        this.positionAnomaly = positionAnomaly;
    }

    public AttendanceCategory getRest() {
        return rest;
    }

    public void setRest(AttendanceCategory rest) {
        this.rest = rest;
    }

    public AttendanceSummary getSummary() {
        return summary;
    }

    public void setSummary(AttendanceSummary summary) {
        this.summary = summary;
    }

    public AttendanceCategory getVisit() {
        return visit;
    }

    public void setVisit(AttendanceCategory visit) {
        this.visit = visit;
    }

    public AttendanceCategory getWaitingForPunchIn() {
        return waitingForPunchIn;
    }

    public void setWaitingForPunchIn(AttendanceCategory waitingForPunchIn) {
        this.waitingForPunchIn = waitingForPunchIn;
    }

    public AttendanceCategory getWaitingForPunchOut() {
        return waitingForPunchOut;
    }

    public void setWaitingForPunchOut(AttendanceCategory waitingForPunchOut) {
        this.waitingForPunchOut = waitingForPunchOut;
    }

    public AttendanceCategory getWorkOutside() {
        return workOutside;
    }

    public void setWorkOutside(AttendanceCategory workOutside) {
        this.workOutside = workOutside;
    }

    /**
     * Every count and the percentage are kept as strings exactly as set; nothing here parses or
     * checks them, so any number format is up to whoever fills them.
     */
    public static class AttendanceSummary {
        private String attendanceNotClockedNum;
        private String attendanceNum;
        private String clockedNum;
        private String dayOffNum;
        private String lateNum;
        private String percentage;

        public String getAttendanceNotClockedNum() {
            return attendanceNotClockedNum;
        }

        public void setAttendanceNotClockedNum(String attendanceNotClockedNum) {
            this.attendanceNotClockedNum = attendanceNotClockedNum;
        }

        public String getAttendanceNum() {
            return attendanceNum;
        }

        public void setAttendanceNum(String attendanceNum) {
            this.attendanceNum = attendanceNum;
        }

        public String getClockedNum() {
            return clockedNum;
        }

        public void setClockedNum(String clockedNum) {
            this.clockedNum = clockedNum;
        }

        public String getDayOffNum() {
            return dayOffNum;
        }

        public void setDayOffNum(String dayOffNum) {
            this.dayOffNum = dayOffNum;
        }

        public String getLateNum() {
            return lateNum;
        }

        public void setLateNum(String lateNum) {
            this.lateNum = lateNum;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }
    }

    /**
     * num is a count held apart from emps and nothing keeps the two in step, so num need not equal
     * emps.size(); getDataList decides whether a category is shown from emps alone.
     */
    public static class AttendanceCategory {
        private int num;
        private List<EmployeeBrief> emps;
        private AttendanceTypeRegistry.TypeItem type;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<EmployeeBrief> getEmps() {
            return emps;
        }

        public void setEmps(List<EmployeeBrief> emps) {
            this.emps = emps;
        }

        public AttendanceTypeRegistry.TypeItem getType() {
            return type;
        }

        public void setType(AttendanceTypeRegistry.TypeItem type) {
            this.type = type;
        }

        /**
         * Code and name of one employee listed under a category, stored as given.
         */
        public static class EmployeeBrief {
            private String empCode;
            private String empName;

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
        }
    }
}
