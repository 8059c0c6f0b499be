/*
 * Holds the new-customer report data: a summary of counts, a per-day list of total customer
 * counts, the reporting range and a calculation mode. It extends ServerStateBean, whose server
 * state is what NewCustomerCard checks for maintenance. Apart from calMode, the fields have no
 * setters and are only read through getters.
 */
package com.talnodex.report.firstpage;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.io.Serializable;
import java.util.List;

public class NewCustomerReport extends ServerStateBean {

    private String calMode;
    private NewCustomerSummary summary;
    private List<TotalTrendPoint> totalTrend;
    private String beginTime;
    private String endTime;

    public void setCalMode(String calMode) {
        this.calMode = calMode;
    }

    /**
     * Only the value "1" selects the anguishubumentongji title; any other value, including null,
     * selects zonghetongji.
     */
    public String getCalModeTitle() {
        return "1".equals(calMode) ? ResourceHelper.getString2(R.string.anguishubumentongji) : ResourceHelper.getString2(R.string.zonghetongji);
    }

    public NewCustomerSummary getSummary() {
        return summary;
    }

    public List<TotalTrendPoint> getTotalTrend() {
        return totalTrend;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Counts are kept as strings exactly as received; yesterdayAddCount and monthAddCount have no
     * getters.
     */
    public static class NewCustomerSummary implements Serializable{
        private String yesterdayNetCount;
        private String yesterdayAddCount;
        private String totalCustomerCount;
        private String monthNetCount;
        private String monthAddCount;
        private String trend;
        /**
         * Primitive long, so it is 0 when never filled in; NewCustomerCard passes it to DateUtils2
         * for the tip text.
         */
        private long reportUpdatedTime;

        public String getYesterdayNetCount() {
            return yesterdayNetCount;
        }

        public String getMonthNetCount() {
            return monthNetCount;
        }

        public long getReportUpdatedTime() {
            return reportUpdatedTime;
        }

        public String getTotalCustomerCount() {
            return totalCustomerCount;
        }

        public String getTrend() {
            return trend;
        }
    }

    /**
     * One day of the trend, with the day label and a float total that NewCustomerCard copies into
     * a rank entry.
     */
    public static class TotalTrendPoint implements Serializable{
        private String day;
        private float totalCount;

        public String getDay() {
            return day;
        }

        public float getTotalCount() {
            return totalCount;
        }
    }
}
