/*
 * Bundles what a customer visit needs: a visit template id, the customer's detail record and a
 * list of updatable customer columns. All are serializable fields with plain accessors.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerUpdateColumn;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description :  客户拜访数据
 *
 */

public class CustomerVisitData implements Serializable {

    /**
     * This class does not extend BaseRequest, so it has no isValid check; callers must test the
     * fields for null themselves.
     */
    private String visitTemplateId;

    private CustomerDetail customerData;
    private ArrayList<CustomerUpdateColumn> config;

    public String getVisitTemplateId() {
        return visitTemplateId;
    }

    public void setVisitTemplateId(String visitTemplateId) {
        this.visitTemplateId = visitTemplateId;
    }

    public CustomerDetail getCustomerData() {
        return customerData;
    }

    public void setCustomerData(CustomerDetail customerData) {
        this.customerData = customerData;
    }

    public ArrayList<CustomerUpdateColumn> getConfig() {
        return config;
    }

    public void setConfig(ArrayList<CustomerUpdateColumn> config) {
        this.config = config;
    }

}
