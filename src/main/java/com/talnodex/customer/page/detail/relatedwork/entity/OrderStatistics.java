/*
 * Pairs two OrderSummary objects, one for purchase orders and one for returns, each with plain
 * getters and setters. OrderSummary keeps every value as a String, which lets a "-" placeholder
 * travel in place of a number. The adapter reads it by casting WorkItem.getData() and checks for
 * empty or "-" values before formatting.
 */
package com.talnodex.customer.page.detail.relatedwork.entity;

public class OrderStatistics {
    private OrderSummary purchaseOrder;
    private OrderSummary returnOrder;

    public OrderSummary getPurchaseOrder() {
        return purchaseOrder;
    }

    public void setPurchaseOrder(OrderSummary purchaseOrder) {
        this.purchaseOrder = purchaseOrder;
    }

    public OrderSummary getReturnOrder() {
        return returnOrder;
    }

    public void setReturnOrder(OrderSummary returnOrder) {
        this.returnOrder = returnOrder;
    }

    /**
     * Static nested class, so it can be created and cast to without an OrderStatistics instance.
     */
    public static class OrderSummary {
        /**
         * Package-private fields, so classes in this package can also read and write them without
         * the accessors.
         */
        String betweenDays;
        String des1;
        /**
         * Strings rather than numbers: the adapter compares them with "-" and hands them unchanged
         * to the span builders.
         */
        String orderNum;
        String orderAmount;
        String frequency;

        public String getBetweenDays() {
            return betweenDays;
        }

        public void setBetweenDays(String betweenDays) {
            this.betweenDays = betweenDays;
        }

        public String getDes1() {
            return des1;
        }

        public void setDes1(String des1) {
            this.des1 = des1;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }
    }
}
