package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import java.io.Serializable;
import java.util.List;

/**
 * The first-page card of sales per goods category: the shares and the highest and lowest.
 */
public class JxcGoodsSaleHomePage extends ServerStateBean {

    private StatisticsDataBean statisticsData;
    private List<PieChartBean> pieChart;

    public StatisticsDataBean getStatisticsData() {
        return statisticsData;
    }

    public List<PieChartBean> getPieChart() {
        return pieChart;
    }

    /**
     * How many categories sold, and the highest and lowest of them.
     */
    public static class StatisticsDataBean implements Serializable {

        private int count;
        private PieChartBean max;
        private PieChartBean min;

        public int getCount() {
            return count;
        }

        public PieChartBean getMax() {
            return max;
        }

        public PieChartBean getMin() {
            return min;
        }
    }

    /**
     * One category: its name, sales and share in percent.
     */
    public static class PieChartBean implements Serializable {

        private String name;
        private double value;
        private double percentage;

        public String getName() {
            return name;
        }

        public double getValue() {
            return value;
        }

        public double getPercentage() {
            return percentage;
        }
    }
}
