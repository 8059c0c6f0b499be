package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import java.io.Serializable;
import java.util.List;

/**
 * The first-page card of the best-selling goods and the total ordered.
 */
public class JxcGoodsSaleStatisticsHomePage extends ServerStateBean {

    private StatisticsDataBean statisticsData;
    private BarChartBean barChart;

    public StatisticsDataBean getStatisticsData() {
        return statisticsData;
    }

    public BarChartBean getBarChart() {
        return barChart;
    }

    /**
     * How many goods sold and the total order money.
     */
    public static class StatisticsDataBean implements Serializable {

        private int count;
        private double totalMoney;

        public int getCount() {
            return count;
        }

        public double getTotalMoney() {
            return totalMoney;
        }
    }

    /**
     * The bars of the best-selling goods.
     */
    public static class BarChartBean implements Serializable {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One goods with its order money.
         */
        public static class RecordsBean implements Serializable {

            private String name;
            private double orderMoney;

            public String getName() {
                return name;
            }

            public double getOrderMoney() {
                return orderMoney;
            }
        }
    }
}
