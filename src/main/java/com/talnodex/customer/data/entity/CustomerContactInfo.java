package com.talnodex.customer.data.entity;

import com.talnodex.db.entity.CustomerContact2;

import java.util.List;

/**
 * A customer with its contacts, as the contact lookup by customer codes returns it.
 */
public class CustomerContactInfo {
    private String customerCode;
    private String customerName;
    private List<CustomerContact2> contact;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<CustomerContact2> getContact() {
        return contact;
    }
}
