/*
 * Holds a list of CustomerInfo records through a single getter and setter.
 */
package com.talnodex.db.entity;

import java.util.List;

/**
 * 客户列表
 */

public class RecordList {
    private List<CustomerInfo> records;

    public List<CustomerInfo> getRecords() {
        return records;
    }

    public void setRecords(List<CustomerInfo> records) {
        this.records = records;
    }
}
