package com.talnodex.customer.data.entity;

/**
 * Contact settings for new customers: required is "1" when a contact must be given.
 */
public class CustomerContactConfig {
    private String required;

    public String getRequired() {
        return required;
    }
}
