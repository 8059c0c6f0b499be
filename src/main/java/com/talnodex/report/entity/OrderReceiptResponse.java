/*
 * Holds an order receipt query result: a list of order rows with counts, and totals for pay,
 * freight, order, received and due-in amounts. getTableData hands out the rows, and hasMore tells
 * whether more rows remain. getContentList turns the five totals into styled text lines through
 * ReportSpanUtil, with labels from ResourceHelper. Both parts start as empty beans and every
 * amount starts at zero, so getContentList works on a fresh instance.
 */
package com.talnodex.report.entity;

import android.text.SpannableString;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderReceiptResponse {

    /**
     * Both beans are created up front, so their getters return null only if a setter stores null;
     * getTableData and getContentList call through them without checks.
     */
    private PaginationBean pagination = new PaginationBean();
    private StatisticsBean statistics = new StatisticsBean();

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    /**
     * Returns the result list itself. It is null until setResult runs, and a null pagination makes
     * this call throw NullPointerException.
     */
    public List<PaginationBean.ResultBean> getTableData() {
        return getPagination().getResult();
    }

    /**
     * Builds five lines in a fixed order: pay, received, due-in, order and freight totals. Each
     * line takes its label string, the total's toString text, R.string.yuan and the same style
     * arguments. Callers that read entries by position depend on this order. A total set to null
     * makes its toString call throw NullPointerException; with the zero defaults, each line
     * carries "0".
     */
    public List<CharSequence> getContentList() {
        List<CharSequence> list = new ArrayList<>();
        SpannableString contentYingShouJinEntity = ReportSpanUtil.buildAmountSpan(
                ResourceHelper.getString2(R.string.yingshoujine),
                getStatistics().getPayTotal().toString(),
                ResourceHelper.getString2(R.string.yuan),
                "number", null, -13421773, 24, 10, 2);
        SpannableString contentYiShouJinEntity = ReportSpanUtil.buildAmountSpan(
                ResourceHelper.getString2(R.string.yishoujine),
                getStatistics().getReceivedTotal().toString(),
                ResourceHelper.getString2(R.string.yuan),
                "number", null, -13421773, 24, 10, 2);
        SpannableString contentDaiShouJinEntity = ReportSpanUtil.buildAmountSpan(
                ResourceHelper.getString2(R.string.daishoujine),
                getStatistics().getDueInTotal().toString(),
                ResourceHelper.getString2(R.string.yuan),
                "number", null, -13421773, 24, 10, 2);
        SpannableString contentDingHuoJinEntity = ReportSpanUtil.buildAmountSpan(
                ResourceHelper.getString2(R.string.dinghuojine),
                getStatistics().getOrderTotal().toString(),
                ResourceHelper.getString2(R.string.yuan),
                "number", null, -13421773, 24, 10, 2);
        SpannableString contentYunFeiEntity = ReportSpanUtil.buildAmountSpan(
                ResourceHelper.getString2(R.string.yunfei),
                getStatistics().getFreightTotal().toString(),
                ResourceHelper.getString2(R.string.yuan),
                "number", null, -13421773, 24, 10, 2);
        list.add(contentYingShouJinEntity);
        list.add(contentYiShouJinEntity);
        list.add(contentDaiShouJinEntity);
        list.add(contentDingHuoJinEntity);
        list.add(contentYunFeiEntity);
        return list;
    }

    /**
     * Holds the rows together with totalCount and totalPages. totalPages is only stored; hasMore
     * uses totalCount alone.
     */
    public static class PaginationBean {

        private int totalCount;
        private int totalPages;

        private List<ResultBean> result;

        /**
         * With no result list it answers true, treating a missing list as nothing loaded;
         * otherwise it compares the list size with totalCount. For example, 20 rows against a
         * totalCount of 45 gives true, 45 against 45 gives false, and an empty list with
         * totalCount 0 gives false.
         */
        public boolean hasMore() {
            if (result == null) {
                return true;
            } else {
                return result.size() < totalCount;
            }
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One order row. Amounts default to zero, so arithmetic or toString on a fresh row does
         * not fail; the strings stay null, and orderId and createdOn start at 0.
         */
        public static class ResultBean {

            private long orderId;
            private String specialType;
            private String rollback;
            private String customerName;
            private String orderNo;
            private BigDecimal payAmount = new BigDecimal(0);
            /**
             * Kept as a raw long; this class fixes no unit or time zone for it.
             */
            private long createdOn;
            private BigDecimal freightAmount = new BigDecimal(0);
            private BigDecimal orderAmount = new BigDecimal(0);
            private BigDecimal receivedAmount = new BigDecimal(0);
            private BigDecimal dueInAmount = new BigDecimal(0);

            public long getOrderId() {
                return orderId;
            }

            public void setOrderId(long orderId) {
                this.orderId = orderId;
            }

            public String getSpecialType() {
                return specialType;
            }

            public void setSpecialType(String specialType) {
                this.specialType = specialType;
            }

            public String getRollback() {
                return rollback;
            }

            public void setRollback(String rollback) {
                this.rollback = rollback;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public BigDecimal getPayAmount() {
                return payAmount;
            }

            public void setPayAmount(BigDecimal payAmount) {
                this.payAmount = payAmount;
            }

            public long getCreatedOn() {
                return createdOn;
            }

            public void setCreatedOn(long createdOn) {
                this.createdOn = createdOn;
            }

            public BigDecimal getFreightAmount() {
                return freightAmount;
            }

            public void setFreightAmount(BigDecimal freightAmount) {
                this.freightAmount = freightAmount;
            }

            public BigDecimal getOrderAmount() {
                return orderAmount;
            }

            public void setOrderAmount(BigDecimal orderAmount) {
                this.orderAmount = orderAmount;
            }

            public BigDecimal getReceivedAmount() {
                return receivedAmount;
            }

            public void setReceivedAmount(BigDecimal receivedAmount) {
                this.receivedAmount = receivedAmount;
            }

            public BigDecimal getDueInAmount() {
                return dueInAmount;
            }

            public void setDueInAmount(BigDecimal dueInAmount) {
                this.dueInAmount = dueInAmount;
            }
        }
    }

    /**
     * The five totals that getContentList reads. Each starts as BigDecimal zero, and new
     * BigDecimal(0) prints as "0" with no decimal places.
     */
    public static class StatisticsBean {

        /**
         * Storing a total with a larger scale, such as 12.50, changes the printed text to "12.50",
         * because BigDecimal.toString keeps the scale.
         */
        private BigDecimal payTotal = new BigDecimal(0);
        private BigDecimal freightTotal = new BigDecimal(0);
        private BigDecimal orderTotal = new BigDecimal(0);
        private BigDecimal receivedTotal = new BigDecimal(0);
        private BigDecimal dueInTotal = new BigDecimal(0);

        public BigDecimal getPayTotal() {
            return payTotal;
        }

        public void setPayTotal(BigDecimal payTotal) {
            this.payTotal = payTotal;
        }

        public BigDecimal getFreightTotal() {
            return freightTotal;
        }

        public void setFreightTotal(BigDecimal freightTotal) {
            this.freightTotal = freightTotal;
        }

        public BigDecimal getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(BigDecimal orderTotal) {
            this.orderTotal = orderTotal;
        }

        public BigDecimal getReceivedTotal() {
            return receivedTotal;
        }

        public void setReceivedTotal(BigDecimal receivedTotal) {
            this.receivedTotal = receivedTotal;
        }

        public BigDecimal getDueInTotal() {
            return dueInTotal;
        }

        public void setDueInTotal(BigDecimal dueInTotal) {
            this.dueInTotal = dueInTotal;
        }
    }
}
