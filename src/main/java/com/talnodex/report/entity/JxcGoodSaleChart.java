/*
 * Plain data holder for the chart part of a goods-sale report: one bar-chart result object, a list
 * of pie slices and a list of trend lines. Each LineBean pairs two DataHolderBean points, one for
 * this period and one for the last, so a single line entry compares the same slot across two
 * periods. Each point carries its time span twice, as a long and as a string, along with a
 * BigDecimal value and two int type codes. Nothing is computed here: getters return the stored
 * references and setters replace them, so any list passed in or handed out is the same instance.
 */
package com.talnodex.report.entity;

import java.math.BigDecimal;
import java.util.List;

public class JxcGoodSaleChart {
    /**
     * Null until setBarResultData is called; no default object is created here.
     */
    private JxcGoodSaleBarResultData barResultData;
    /**
     * Null until set, not an empty list, so check for null before iterating.
     */
    private List<PieBean> pieChart;

    public List<LineBean> getTendencyChartList() {
        return tendencyChartList;
    }

    public void setTendencyChartList(List<LineBean> tendencyChartList) {
        this.tendencyChartList = tendencyChartList;
    }

    /**
     * Also starts as null; it is declared after its accessors, which has no effect on behavior.
     */
    private List<LineBean> tendencyChartList;

    /**
     * One trend entry. Either point may be null if its setter was never called, so a line can have
     * a current value with no previous one.
     */
    public static class LineBean {
        private DataHolderBean lastDataHolder;
        private DataHolderBean thisDataHolder;

        public DataHolderBean getLastDataHolder() {
            return lastDataHolder;
        }

        public void setLastDataHolder(DataHolderBean lastDataHolder) {
            this.lastDataHolder = lastDataHolder;
        }

        public DataHolderBean getThisDataHolder() {
            return thisDataHolder;
        }

        public void setThisDataHolder(DataHolderBean thisDataHolder) {
            this.thisDataHolder = thisDataHolder;
        }
        /**
         * A single chart point. The long fields default to 0 and the references to null, so a
         * point that was never filled reads as start 0, end 0 and a null value.
         */
        public static class DataHolderBean {
            /**
             * endTimeLong and endTimeStr are stored independently; setting one does not update the
             * other, and the same holds for the start pair.
             */
            private long endTimeLong;
            private String endTimeStr;

            public int getTendencyChartTimeType() {
                return tendencyChartTimeType;
            }

            public void setTendencyChartTimeType(int tendencyChartTimeType) {
                this.tendencyChartTimeType = tendencyChartTimeType;
            }

            /**
             * Any int is accepted; there is no range check on either type code.
             */
            private int tendencyChartTimeType;

            public long getEndTimeLong() {
                return endTimeLong;
            }

            public void setEndTimeLong(long endTimeLong) {
                this.endTimeLong = endTimeLong;
            }

            public String getEndTimeStr() {
                return endTimeStr;
            }

            public void setEndTimeStr(String endTimeStr) {
                this.endTimeStr = endTimeStr;
            }

            public BigDecimal getValue() {
                return value;
            }

            public void setValue(BigDecimal value) {
                this.value = value;
            }

            public long getStartTimeLong() {
                return startTimeLong;
            }

            public void setStartTimeLong(long startTimeLong) {
                this.startTimeLong = startTimeLong;
            }

            public String getStartTimeStr() {
                return startTimeStr;
            }

            public void setStartTimeStr(String startTimeStr) {
                this.startTimeStr = startTimeStr;
            }

            /**
             * BigDecimal keeps exact decimal values; it is null when unset, so check it before
             * doing arithmetic.
             */
            private BigDecimal value;
            private long startTimeLong;
            private String startTimeStr;

            public int getTendencyChartDataType() {
                return tendencyChartDataType;
            }

            public void setTendencyChartDataType(int tendencyChartDataType) {
                this.tendencyChartDataType = tendencyChartDataType;
            }

            private int tendencyChartDataType;
        }
    }

    public JxcGoodSaleBarResultData getBarResultData() {
        return barResultData;
    }

    public void setBarResultData(JxcGoodSaleBarResultData barResultData) {
        this.barResultData = barResultData;
    }

    /**
     * One pie slice. Percentage is stored beside value rather than computed from it, so the two
     * only agree if whoever sets them keeps them consistent.
     */
    public static class PieBean {
        private String name;
        private BigDecimal percentage;

        public BigDecimal getValue() {
            return value;
        }

        public void setValue(BigDecimal value) {
            this.value = value;
        }

        private BigDecimal value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BigDecimal getPercentage() {
            return percentage;
        }

        public void setPercentage(BigDecimal percentage) {
            this.percentage = percentage;
        }
    }

    public List<PieBean> getPieChart() {
        return pieChart;
    }

    public void setPieChart(List<PieBean> pieChart) {
        this.pieChart = pieChart;
    }


}
