package com.talnodex.plugin.jsbridge.entity;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerUpdateColumn;

import java.util.ArrayList;

/**
 * Params of the customer update actions: the columns to edit, the customer and the visit template.
 */
public class CustomerUpdateRequest {

    private ArrayList<CustomerUpdateColumn> config;
    private CustomerDetail customerData;
    private String visitTemplateId;

    public ArrayList<CustomerUpdateColumn> getConfig() {
        return config;
    }

    public CustomerDetail getCustomerData() {
        return customerData;
    }

    public String getVisitTemplateId() {
        return visitTemplateId;
    }
}
