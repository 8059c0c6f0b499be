/*
 * Stores the order-belonging type as a string code and reports whether that code means the order
 * belongs to nobody.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

public class BelongConfig implements Serializable {

    /**
     * 订单归属的类型
     * 1：不归属
     * 2：归属第一个成员
     */
    public static final String BELONG_NOT = "1";
    public static final String BELONG_FIRST = "2";

    private String belong;

    /**
     * Returns true only when belong equals "1". A null value, "2" or any other code gives false.
     */
    public boolean isBelongToNone() {
        return BELONG_NOT.equals(belong);
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }
}
