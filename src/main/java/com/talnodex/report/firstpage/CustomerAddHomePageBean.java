/*
 * Holds the server payload for a customer-additions home card: a summary block and a per-day list
 * of added counts, with a begin and end time. The fields are read only through getters, and
 * nothing here assigns them. The nested types are Serializable.
 */
package com.talnodex.report.firstpage;

import java.io.Serializable;
import java.util.List;

public class CustomerAddHomePageBean extends ServerStateBean {

    private AddSummary summary;
    private List<AddTrendItem> addTrend;
    private String beginTime;
    private String endTime;

    public AddSummary getSummary() {
        return summary;
    }

    public List<AddTrendItem> getAddTrend() {
        return addTrend;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Yesterday's and this month's additions are kept as strings, while the daily average and the
     * update time are numeric.
     */
    public static class AddSummary implements Serializable {

        private String trend;
        private String yesterdayAddCount;
        private String monthAddCount;
        private long reportUpdatedTime;
        private float monthDayAvgIncreaseCount;

        public long getReportUpdatedTime() {
            return reportUpdatedTime;
        }

        public float getMonthDayAvgIncreaseCount() {
            return monthDayAvgIncreaseCount;
        }

        public String getMonthAddCount() {
            return monthAddCount;
        }

        public String getYesterdayAddCount() {
            return yesterdayAddCount;
        }

        public String getTrend() {
            return trend;
        }
    }

    /**
     * One chart point: the day label as a string and that day's added count as a float.
     */
    public static class AddTrendItem implements Serializable {

        private String day;
        private float addCount;

        public String getDay() {
            return day;
        }

        public float getAddCount() {
            return addCount;
        }
    }
}
