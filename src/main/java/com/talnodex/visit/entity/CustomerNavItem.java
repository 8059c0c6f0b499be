/*
 * Serializable holder of a customer's code, name and address with plain getters and setters; every
 * field is a String, so the whole object serializes without extra work.
 */
package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * A customer to navigate to whose schedule has no usable position.
 */
public class CustomerNavItem implements Serializable {

    /**
     * All three start null and are returned exactly as stored; nothing here supplies defaults.
     */
    private String customerCode;
    private String customerName;
    private String customerAddress;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }
}
