/*
 * Summary figures for a goods-sale report, held as two PeriodBean objects: one for this period and
 * one for the last. Each period stores order and return document quantities, order and return
 * money, a subtotal and a name. Each of those five numeric figures has a matching QoQ field. No
 * value is computed here: QoQ figures and subtotals are stored exactly as given, so the two
 * periods relate to each other only through whatever filled them.
 */
package com.talnodex.report.entity;

import java.math.BigDecimal;

public class JxcGoodSaleStatistics {
    /**
     * Both periods are null until set, so check each one before reading its figures.
     */
    private PeriodBean thisPeriod;
    private PeriodBean lastPeriod;

    public PeriodBean getLastPeriod() {
        return lastPeriod;
    }

    public void setLastPeriod(PeriodBean lastPeriod) {
        this.lastPeriod = lastPeriod;
    }

    public PeriodBean getThisPeriod() {
        return thisPeriod;
    }

    public void setThisPeriod(PeriodBean thisPeriod) {
        this.thisPeriod = thisPeriod;
    }

    /**
     * Every field is null until set. BigDecimal keeps exact decimal values, so comparing amounts
     * between the two periods needs compareTo rather than equals when scales differ: for example,
     * 1.0 and 1.00 are not equal under equals.
     */
    public static class PeriodBean {
        private BigDecimal orderDocQuality;
        /**
         * Each QoQ value is a separate field; changing orderDocQuality does not update
         * orderDocQualityQoQ.
         */
        private BigDecimal orderDocQualityQoQ;
        private BigDecimal orderMoney;
        private BigDecimal orderMoneyQoQ;
        /**
         * Free-text label for the period; nothing here sets or checks it.
         */
        private String name;
        private BigDecimal returnDocQuality;
        private BigDecimal returnDocQualityQoQ;
        private BigDecimal returnMoney;
        private BigDecimal returnMoneyQoQ;
        /**
         * subtotal is stored as given and is not derived from orderMoney and returnMoney here.
         */
        private BigDecimal subtotal;
        private BigDecimal subtotalQoQ;


        /**
         * The QoQ accessors come before the base accessors in this class; method order has no
         * effect on behavior.
         */
        public BigDecimal getSubtotalQoQ() {
            return subtotalQoQ;
        }

        public void setSubtotalQoQ(BigDecimal subtotalQoQ) {
            this.subtotalQoQ = subtotalQoQ;
        }

        public BigDecimal getOrderDocQualityQoQ() {
            return orderDocQualityQoQ;
        }

        public void setOrderDocQualityQoQ(BigDecimal orderDocQualityQoQ) {
            this.orderDocQualityQoQ = orderDocQualityQoQ;
        }

        public BigDecimal getOrderMoneyQoQ() {
            return orderMoneyQoQ;
        }

        public void setOrderMoneyQoQ(BigDecimal orderMoneyQoQ) {
            this.orderMoneyQoQ = orderMoneyQoQ;
        }

        public BigDecimal getReturnDocQualityQoQ() {
            return returnDocQualityQoQ;
        }

        public void setReturnDocQualityQoQ(BigDecimal returnDocQualityQoQ) {
            this.returnDocQualityQoQ = returnDocQualityQoQ;
        }

        public BigDecimal getReturnMoneyQoQ() {
            return returnMoneyQoQ;
        }

        public void setReturnMoneyQoQ(BigDecimal returnMoneyQoQ) {
            this.returnMoneyQoQ = returnMoneyQoQ;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BigDecimal getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(BigDecimal subtotal) {
            this.subtotal = subtotal;
        }

        public BigDecimal getOrderDocQuality() {
            return orderDocQuality;
        }

        public void setOrderDocQuality(BigDecimal orderDocQuality) {
            this.orderDocQuality = orderDocQuality;
        }

        public BigDecimal getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(BigDecimal orderMoney) {
            this.orderMoney = orderMoney;
        }

        public BigDecimal getReturnDocQuality() {
            return returnDocQuality;
        }

        public void setReturnDocQuality(BigDecimal returnDocQuality) {
            this.returnDocQuality = returnDocQuality;
        }

        public BigDecimal getReturnMoney() {
            return returnMoney;
        }

        public void setReturnMoney(BigDecimal returnMoney) {
            this.returnMoney = returnMoney;
        }

    }
}
