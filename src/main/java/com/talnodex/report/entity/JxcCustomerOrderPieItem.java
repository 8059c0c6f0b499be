package com.talnodex.report.entity;

import java.io.Serializable;

/**
 * One slice or bar of the customer order charts: its label, its amount as text, and its share in
 * percent as text (empty when the chart shows no percent).
 */
public class JxcCustomerOrderPieItem implements Serializable {

    private final String desc;
    private final String count;
    private final String percent;

    public JxcCustomerOrderPieItem(String desc, String count, String percent) {
        this.desc = desc;
        this.count = count;
        this.percent = percent;
    }

    public String getDesc() {
        return desc;
    }

    public String getCount() {
        return count;
    }

    public String getPercent() {
        return percent;
    }
}
