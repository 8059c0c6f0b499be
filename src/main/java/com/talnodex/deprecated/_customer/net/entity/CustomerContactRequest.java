package com.talnodex.deprecated._customer.net.entity;

/**
 * Parameters of a customer search by name; sent as JSON, so the field name is the key.
 */
public class CustomerContactRequest {
    private String customerName;

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
