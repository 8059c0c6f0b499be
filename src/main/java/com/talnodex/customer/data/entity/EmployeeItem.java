package com.talnodex.customer.data.entity;

/**
 * An employee of a customer's employee scope, by user code.
 */
public class EmployeeItem {
    private String code;

    public String getCode() {
        return code;
    }
}
