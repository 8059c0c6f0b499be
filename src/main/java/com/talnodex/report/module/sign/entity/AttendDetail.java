/*
 * Holds one employee's attendance record: a Summary with per-category strings, and a list of
 * per-day Detail entries. Each Detail carries a type code, the day's time slots (Data), and leave
 * and travel references (ActionInfo). The classes are plain mutable holders built on getters and
 * setters. The only logic is in Detail: isNormalType compares the type code with TYPE_NORMAL, and
 * hasAttend scans the day's slots for any recorded in or out time. All nested classes are static,
 * so each can be built without an enclosing instance.
 */
package com.talnodex.report.module.sign.entity;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.util.List;

public class AttendDetail {

    private Summary summary;

    private List<Detail> detail;

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "AttendDetail{" +
                "summary=" + summary +
                ", detail=" + detail +
                '}';
    }

    /**
     * Per-employee header with a code, a name and one string per attendance category named in the
     * field comments; no value is parsed or checked here.
     */
    public static class Summary {
        private String employeeCode;
        private String employeeName;
        private String normal;      //正常
        private String absent;      //缺卡
        private String lateEarly;   //迟到早退
        private String leaveBusiness;   //请假出差
        private String rest;            //休息

        public String getEmployeeCode() {
            return employeeCode;
        }

        public void setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getNormal() {
            return normal;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public String getAbsent() {
            return absent;
        }

        public void setAbsent(String absent) {
            this.absent = absent;
        }

        public String getLateEarly() {
            return lateEarly;
        }

        public void setLateEarly(String lateEarly) {
            this.lateEarly = lateEarly;
        }

        public String getLeaveBusiness() {
            return leaveBusiness;
        }

        public void setLeaveBusiness(String leaveBusiness) {
            this.leaveBusiness = leaveBusiness;
        }

        public String getRest() {
            return rest;
        }

        public void setRest(String rest) {
            this.rest = rest;
        }

        @Override
        public String toString() {
            return "Summary{" +
                    "employeeCode='" + employeeCode + '\'' +
                    ", employeeName='" + employeeName + '\'' +
                    ", normal='" + normal + '\'' +
                    ", absent='" + absent + '\'' +
                    ", lateEarly='" + lateEarly + '\'' +
                    ", leaveBusiness='" + leaveBusiness + '\'' +
                    ", rest='" + rest + '\'' +
                    '}';
        }
    }

    /**
     * One day in the record. type is meant to hold one of the TYPE_ codes below, but it is a free
     * string and nothing here rejects other values; only TYPE_NORMAL has a predicate.
     */
    public static class Detail {
        public static final String TYPE_WHITE_LIST = "1";       //白名单 免考勤
        public static final String TYPE_REST = "2";             //休息日
        public static final String TYPE_ABSENT = "3";           //缺卡
        public static final String TYPE_NOT_SET = "4";          //未设置
        public static final String TYPE_NORMAL = "5";           //打卡记录正常

        /**
         * day is kept as text and datTime as a long; the class stores them independently and never
         * checks that they agree.
         */
        private String day;
        private long datTime;
        private String type;
        private String desc;
        /**
         * data lists the day's time slots, while leave and isTravel hold ActionInfo id/name pairs;
         * any of the three may be null.
         */
        private List<Data> data;
        private List<ActionInfo> leave;
        private List<ActionInfo> isTravel;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public long getDatTime() {
            return datTime;
        }

        public void setDatTime(long datTime) {
            this.datTime = datTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<ActionInfo> getLeave() {
            return leave;
        }

        public void setLeave(List<ActionInfo> leave) {
            this.leave = leave;
        }

        public List<ActionInfo> getIsTravel() {
            return isTravel;
        }

        public void setIsTravel(List<ActionInfo> isTravel) {
            this.isTravel = isTravel;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "Detail{" +
                    "day='" + day + '\'' +
                    ", datTime='" + datTime + '\'' +
                    ", type='" + type + '\'' +
                    ", desc='" + desc + '\'' +
                    ", data=" + data +
                    ", leave=" + leave +
                    ", isTravel=" + isTravel +
                    '}';
        }

        /**
         * The constant is on the left of equals, so a null type yields false instead of throwing.
         */
        public boolean isNormalType() {
            return TYPE_NORMAL.equals(type);
        }

        /**
         * Returns true at the first non-null slot whose inTime or outTime is non-empty;
         * TextUtils.isEmpty treats null and "" alike. A list that CollectionUtils reports empty,
         * or one where every slot lacks both times, gives false. Example: [null, {inTime "",
         * outTime "18:02"}] skips the null, then returns true on the out time. The day's type is
         * not consulted, so a TYPE_ABSENT day with one recorded time still counts.
         */
        public boolean hasAttend() {
            if (!CollectionUtils.isEmpty(data)) {
                for (Data each : data) {
                    if (each != null && (!TextUtils.isEmpty(each.getInTime()) || !TextUtils.isEmpty(each.getOutTime()))) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * One time slot of the day: timeId and timeName identify the slot, and the in and out
         * sides each carry a time string and a description string. Times stay as text; hasAttend
         * only tests them for emptiness.
         */
        public static class Data {
            private String timeId;
            private String timeName;
            private String inDesc;
            private String inTime;
            private String outDesc;
            private String outTime;

            public String getTimeId() {
                return timeId;
            }

            public void setTimeId(String timeId) {
                this.timeId = timeId;
            }

            public String getTimeName() {
                return timeName;
            }

            public void setTimeName(String timeName) {
                this.timeName = timeName;
            }

            public String getInDesc() {
                return inDesc;
            }

            public void setInDesc(String inDesc) {
                this.inDesc = inDesc;
            }

            public String getInTime() {
                return inTime;
            }

            public void setInTime(String inTime) {
                this.inTime = inTime;
            }

            public String getOutDesc() {
                return outDesc;
            }

            public void setOutDesc(String outDesc) {
                this.outDesc = outDesc;
            }

            public String getOutTime() {
                return outTime;
            }

            public void setOutTime(String outTime) {
                this.outTime = outTime;
            }

            @Override
            public String toString() {
                return "Data{" +
                        "timeId='" + timeId + '\'' +
                        ", timeName='" + timeName + '\'' +
                        ", inDesc='" + inDesc + '\'' +
                        ", inTime='" + inTime + '\'' +
                        ", outDesc='" + outDesc + '\'' +
                        ", outTime='" + outTime + '\'' +
                        '}';
            }
        }

        /**
         * Minimal id/name pair, used for both the leave and the isTravel lists of a Detail.
         */
        public static class ActionInfo {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return "ActionInfo{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        '}';
            }
        }
    }
}
