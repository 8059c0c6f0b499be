package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * A customer found by a search, with its address.
 */
public class CustomerSearchResult implements Serializable {

    private String customerName;
    private String customerAddress;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }
}
