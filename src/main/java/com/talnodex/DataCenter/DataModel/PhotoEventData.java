package com.talnodex.DataCenter.DataModel;

import java.util.List;

/**
 * Photos sent (work subtype "6"): their addresses and the customer.
 */
public class PhotoEventData extends WorkEventData {

    private List<String> photoUrlList;
    private DCCustomer customer;

    public void setPhotoUrlList(List<String> photoUrlList) {
        this.photoUrlList = photoUrlList;
    }

    public void setCustomer(DCCustomer customer) {
        this.customer = customer;
    }
}
