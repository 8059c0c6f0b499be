package com.talnodex.entity;

import com.talnodex.visit.entity.ScheduleEntity;

import java.util.List;

/**
 * The schedule detail that the server returns after a schedule changed: the schedule, its visit
 * records and their total.
 */
public class ScheduleChangedEvent {

    private ScheduleEntity scheduleInfo;
    private int total;
    private List<VisitRecordItem> record;

    public ScheduleEntity getScheduleInfo() {
        return scheduleInfo;
    }

    public int getTotal() {
        return total;
    }

    public List<VisitRecordItem> getRecord() {
        return record;
    }

    /**
     * One record of a visit: its kind, title, employee, time and description.
     */
    public static class VisitRecordItem {

        private int type;
        private String title;
        private String empCode;
        private long time;
        private String describe;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getEmpCode() {
            return empCode;
        }

        public long getTime() {
            return time;
        }

        public String getDescribe() {
            return describe;
        }
    }

    /**
     * One change of the schedule.
     */
    public static class ChangeInfo {
    }
}
