/*
 * Holds customer records plus the total record count, and getTotalPageSize turns that count into a
 * page count.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class QueryLatestViewCustomerResult {
    private int recordCount;
    private List<Customer> records;

    public List<Customer> getRecords() {
        return records;
    }

    public void setRecords(List<Customer> records) {
        this.records = records;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Ceiling division: 21 records at pageSize 10 gives 21 / 10 + 1 = 3 pages, and 20 records
     * gives 2. pageSize must be nonzero, or the modulo throws ArithmeticException.
     */
    public int getTotalPageSize(int pageSize) {
        int pageCount;
        if (recordCount % pageSize == 0) {
            pageCount = recordCount / pageSize;
        } else {
            pageCount = recordCount / pageSize + 1;
        }
        return pageCount;
    }

    @Override
    public String toString() {
        return "QueryLatestViewCustomerResult{" +
                "recordCount=" + recordCount +
                ", records=" + records +
                '}';
    }
}
