package com.talnodex.DataCenter.DataModel;

import java.util.List;

/**
 * A visit (work subtype "1"): the names of the forms filled in and the customer.
 */
public class VisitEventData extends WorkEventData {

    private List<String> visitWork;
    private DCCustomer customer;

    public void setVisitWork(List<String> visitWork) {
        this.visitWork = visitWork;
    }

    public void setCustomer(DCCustomer customer) {
        this.customer = customer;
    }
}
