package com.talnodex.report.entity.emptraj;

import java.io.Serializable;
import java.util.List;

/**
 * An employee's trajectory history: the count of days of each kind, and one entry a day.
 */
public class EmpHistoryTrajectory implements Serializable {

    private SummaryBean summary;
    private List<DayListBean> dayList;

    public SummaryBean getSummary() {
        return summary;
    }

    public List<DayListBean> getDayList() {
        return dayList;
    }

    /**
     * The numbers of days with a whole, a partial or no trajectory, and off work, as text.
     */
    public static class SummaryBean implements Serializable {

        private String normalTrajectoryDay;
        private String partialTrajectoryDay;
        private String noTrajectoryDay;
        private String notWorkTimeDay;

        public String getNormalTrajectoryDay() {
            return normalTrajectoryDay;
        }

        public String getPartialTrajectoryDay() {
            return partialTrajectoryDay;
        }

        public String getNoTrajectoryDay() {
            return noTrajectoryDay;
        }

        public String getNotWorkTimeDay() {
            return notWorkTimeDay;
        }
    }

    /**
     * One day: the trajectory status ("1" whole, "2" partial, "3" none), whether it was a work day
     * ("1"), whether the employee left the fences ("1"), and the distance as text.
     */
    public static class DayListBean implements Serializable {

        private String day;
        private String trajectoryStatus;
        private String workTimeStatus;
        private String outerFenceStatus;
        private String trajectoryLength;

        public String getDay() {
            return day;
        }

        public String getTrajectoryStatus() {
            return trajectoryStatus;
        }

        public String getWorkTimeStatus() {
            return workTimeStatus;
        }

        public String getOuterFenceStatus() {
            return outerFenceStatus;
        }

        public String getTrajectoryLength() {
            return trajectoryLength;
        }
    }
}
