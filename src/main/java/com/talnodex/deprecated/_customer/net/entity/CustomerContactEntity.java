package com.talnodex.deprecated._customer.net.entity;

/**
 * One customer found by name: its code and name, under the JSON keys customer_code and
 * customer_name.
 */
public class CustomerContactEntity {
    private String customer_code;
    private String customer_name;

    public String getCustomer_code() {
        return customer_code;
    }

    public String getCustomer_name() {
        return customer_name;
    }
}
