/*
 * Mutable holder for a single order mode string, with one getter and setter.
 */
package com.talnodex.deprecated._customernew.entity;

public class OrderModeHolder {

    private String OrderMode;

    public String getOrderMode() {
        return OrderMode;
    }

    public void setOrderMode(String OrderMode) {
        this.OrderMode = OrderMode;
    }
}
