package com.talnodex.customer.data.entity;

import com.talnodex.db.entity.CustomerContact2;

import java.util.List;

/**
 * One page of contacts found by phone number.
 */
public class CustomerPage2 {
    private List<CustomerContact2> records;

    public List<CustomerContact2> getRecords() {
        return records;
    }
}
