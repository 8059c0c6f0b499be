/*
 * Wraps the list of CustomOptionValue entries that make up a customer's attribute data, with
 * accessors and a debug toString.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

/**
 * 客户属性的数据
 */
public class CustomerOptionData {
    private List<CustomOptionValue> customOptions;

    public List<CustomOptionValue> getCustomOptions() {
        return customOptions;
    }

    public void setCustomOptions(List<CustomOptionValue> customOptions) {
        this.customOptions = customOptions;
    }

    @Override
    public String toString() {
        return "Data{" +
                "customOptions=" + customOptions +
                '}';
    }
}
