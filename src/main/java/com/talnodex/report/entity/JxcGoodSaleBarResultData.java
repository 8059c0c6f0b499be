package com.talnodex.report.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the goods sales bar chart, with the page count.
 */
public class JxcGoodSaleBarResultData implements Serializable {

    private int pageCount;
    private List<RecordsBean> records;

    public int getPageCount() {
        return pageCount;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One bar: a goods model, category or goods with its order and return money and quantities.
     */
    public static class RecordsBean implements Serializable {

        private String name;
        private double orderMoney;
        private double returnMoney;
        private double orderModelSaleQuality;
        private double orderModelGiveawayQuality;
        private double returnModelQuality;

        public String getName() {
            return name;
        }

        public double getOrderMoney() {
            return orderMoney;
        }

        public double getReturnMoney() {
            return returnMoney;
        }

        public double getOrderModelSaleQuality() {
            return orderModelSaleQuality;
        }

        public double getOrderModelGiveawayQuality() {
            return orderModelGiveawayQuality;
        }

        public double getReturnModelQuality() {
            return returnModelQuality;
        }
    }
}
