package com.talnodex.commodity.entity;

import java.io.Serializable;

/**
 * One name/value row of the customer information that an order carries.
 */
public class ReceiptRecord implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
