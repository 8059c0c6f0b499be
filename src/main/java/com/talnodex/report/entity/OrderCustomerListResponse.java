/*
 * Wraps a single list of OrderCustomerInfo entries, stored and returned as given, which stays null
 * until the setter runs.
 */
package com.talnodex.report.entity;

import java.util.List;

public class OrderCustomerListResponse {
    private List<OrderCustomerInfo> orderCustomerInfoList;

    public List<OrderCustomerInfo> getOrderCustomerInfoList() {
        return orderCustomerInfoList;
    }

    public void setOrderCustomerInfoList(List<OrderCustomerInfo> orderCustomerInfoList) {
        this.orderCustomerInfoList = orderCustomerInfoList;
    }
}
