/*
 * Carries the first page's visit-ranking card as read-only data: the period bounds as text, a
 * summary, and the ranked employees. Every field is private and has only a getter, so the values
 * come from outside the class, such as deserialization. The summary's most and least visited
 * entries use the same employee type as the ranking rows, and the inherited server state travels
 * with the card.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import java.io.Serializable;
import java.util.List;

/**
 * The first-page card of the visit ranking: the period, the ranking and its summary.
 */
public class VisitRankHomePageBean extends ServerStateBean {

    private String beginTime;
    private String endTime;
    private SummaryBean summary;
    /**
     * Kept in the order it was received, since the class never sorts it. It is null when nothing
     * was filled in.
     */
    private List<EmployeeVisitBean> visitRank;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public List<EmployeeVisitBean> getVisitRank() {
        return visitRank;
    }

    /**
     * The month's trend text, the update time, the most and least visits and the total.
     */
    public static class SummaryBean implements Serializable {

        private String trend;
        private long reportUpdatedTime;
        /**
         * Uses the same type as the ranking rows, so the month's most and least visits each carry
         * a name and an int count.
         */
        private EmployeeVisitBean monthMaxVisit;
        private EmployeeVisitBean monthMinVisit;
        /**
         * Unlike each employee's int count, the month total is text. It is shown as received and
         * is not summed from the ranking here.
         */
        private String monthTotalVisitCount;

        public String getTrend() {
            return trend;
        }

        public long getReportUpdatedTime() {
            return reportUpdatedTime;
        }

        public EmployeeVisitBean getMonthMaxVisit() {
            return monthMaxVisit;
        }

        public EmployeeVisitBean getMonthMinVisit() {
            return monthMinVisit;
        }

        public String getMonthTotalVisitCount() {
            return monthTotalVisitCount;
        }
    }

    /**
     * One employee and the visits made.
     */
    public static class EmployeeVisitBean implements Serializable {

        private String employeeName;
        private int visitCount;

        public String getEmployeeName() {
            return employeeName;
        }

        public int getVisitCount() {
            return visitCount;
        }
    }
}
