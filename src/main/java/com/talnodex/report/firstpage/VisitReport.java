/*
 * Holds the visit report data: summary figures, the reporting range and a per-day list of visit
 * counts. It extends ServerStateBean for the server state and is Serializable along with both
 * nested types. Fields are read only through getters.
 */
package com.talnodex.report.firstpage;

import java.io.Serializable;
import java.util.List;

public class VisitReport extends ServerStateBean implements Serializable{

    private VisitSummary summary;
    private String beginTime;
    private String endTime;
    private List<VisitTrendPoint> visitTrend;

    public VisitSummary getSummary() {
        return summary;
    }

    public List<VisitTrendPoint> getVisitTrend() {
        return visitTrend;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Averages and counts are kept as strings as received; reportUpdatedTime is a primitive long
     * and is 0 when absent.
     */
    public static class VisitSummary implements Serializable{
        private long reportUpdatedTime;
        private String monthAverageVisit;
        private String yesterdayVisitCount;
        private String yesterdayAverageVisit;
        private String trend;

        public long getReportUpdatedTime() {
            return reportUpdatedTime;
        }

        public String getMonthAverageVisit() {
            return monthAverageVisit;
        }

        public String getYesterdayVisitCount() {
            return yesterdayVisitCount;
        }

        public String getYesterdayAverageVisit() {
            return yesterdayAverageVisit;
        }

        public String getTrend() {
            return trend;
        }
    }

    /**
     * One day of the visit trend: the day label and a float visit count.
     */
    public static class VisitTrendPoint implements Serializable{
        private String day;
        private float count;

        public String getDay() {
            return day;
        }

        public float getCount() {
            return count;
        }
    }
}
