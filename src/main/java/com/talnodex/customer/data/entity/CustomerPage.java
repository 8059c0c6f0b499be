package com.talnodex.customer.data.entity;

import java.util.List;

/**
 * One page of a customer search: the records and the total count of matches.
 */
public class CustomerPage {
    private int customerCount;
    private List<CustomerRecord> customerRecords;

    public int getCustomerCount() {
        return customerCount;
    }

    public List<CustomerRecord> getCustomerRecords() {
        return customerRecords;
    }
}
