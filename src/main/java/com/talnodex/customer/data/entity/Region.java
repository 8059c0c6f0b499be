package com.talnodex.customer.data.entity;

/**
 * A province or city of a customer area filter, by code and name.
 */
public class Region {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
