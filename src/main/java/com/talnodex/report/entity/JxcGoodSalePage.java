/*
 * One page of goods-sale rows together with its paging counters. The four int counters and the
 * record list are set independently. Nothing here checks that the number of records fits pageSize,
 * that pageNo lies within pageCount, or that recordCount matches the rows. Each RecordsBean row
 * mixes String and BigDecimal figures, so callers have to know which type each field uses before
 * doing arithmetic.
 */
package com.talnodex.report.entity;

import java.math.BigDecimal;
import java.util.List;

public class JxcGoodSalePage {

    /**
     * All four counters default to 0, so a page that was never filled reads as page 0 of 0 with
     * size 0.
     */
    private int pageCount;
    private int pageNo;
    private int pageSize;
    private int recordCount;

    /**
     * Null until set rather than an empty list; getRecords returns the same list instance that was
     * set.
     */
    private List<RecordsBean> records;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One row of the page. The sale and giveaway model quantities are Strings, while the document
     * and model quantities, the money figures and the subtotal are BigDecimals, so the two String
     * fields must be parsed before they can be added to the others.
     */
    public static class RecordsBean {
        /**
         * id and childId are two separate identifiers; childId is declared at the end of the
         * class, and both are null until set.
         */
        private String id;
        private String orderModelSaleQuality;
        private String orderModelGiveawayQuality;
        private String name;
        /**
         * Every BigDecimal field is null until set, so each one needs a null check before
         * arithmetic.
         */
        private BigDecimal orderDocQuality;
        private BigDecimal orderModelQuality;
        private BigDecimal orderMoney;

        public BigDecimal getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(BigDecimal subtotal) {
            this.subtotal = subtotal;
        }

        /**
         * subtotal is stored, not computed from orderMoney and returnMoney, so it only agrees with
         * them if whoever set the row made it agree.
         */
        private BigDecimal subtotal;
        private BigDecimal returnDocQuality;
        private BigDecimal returnModelQuality;
        private BigDecimal returnMoney;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderModelSaleQuality() {
            return orderModelSaleQuality;
        }

        public void setOrderModelSaleQuality(String orderModelSaleQuality) {
            this.orderModelSaleQuality = orderModelSaleQuality;
        }

        public String getOrderModelGiveawayQuality() {
            return orderModelGiveawayQuality;
        }

        public void setOrderModelGiveawayQuality(String orderModelGiveawayQuality) {
            this.orderModelGiveawayQuality = orderModelGiveawayQuality;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BigDecimal getOrderDocQuality() {
            return orderDocQuality;
        }

        public void setOrderDocQuality(BigDecimal orderDocQuality) {
            this.orderDocQuality = orderDocQuality;
        }

        public BigDecimal getOrderModelQuality() {
            return orderModelQuality;
        }

        public void setOrderModelQuality(BigDecimal orderModelQuality) {
            this.orderModelQuality = orderModelQuality;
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

        public BigDecimal getReturnModelQuality() {
            return returnModelQuality;
        }

        public void setReturnModelQuality(BigDecimal returnModelQuality) {
            this.returnModelQuality = returnModelQuality;
        }

        public BigDecimal getReturnMoney() {
            return returnMoney;
        }

        public void setReturnMoney(BigDecimal returnMoney) {
            this.returnMoney = returnMoney;
        }

        public String getChildId() {
            return childId;
        }

        public void setChildId(String childId) {
            this.childId = childId;
        }

        /**
         * childId is declared after its accessors; like id, it is null when unset.
         */
        private String childId;
    }
}
