/*
 * Holds one page of a customer list query: the main records, two further customer lists named
 * topList and extraList, and the total record count. getTotalPageSize turns that count into a
 * number of pages of a given size.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class QueryCustomerListResult {

    private List<Customer> records;
    private List<Customer> topList;
    private List<Customer> extraList;
    private int recordCount;

    /**
     * Rounds recordCount / pageSize up. With 45 records and pageSize 20, 45 % 20 is 5, so the
     * result is 45 / 20 + 1 = 3. With 40 records it is exactly 2, and with 0 records it is 0. A
     * pageSize of 0 throws ArithmeticException.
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

    public List<Customer> getRecords() {
        return records;
    }

    public void setRecords(List<Customer> records) {
        this.records = records;
    }

    public List<Customer> getTopList() {
        return topList;
    }

    public void setTopList(List<Customer> topList) {
        this.topList = topList;
    }

    public List<Customer> getExtraList() {
        return extraList;
    }

    public void setExtraList(List<Customer> extraList) {
        this.extraList = extraList;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    @Override
    public String toString() {
        return "QueryCustomerListResult{" +
                "records=" + records +
                ", topList=" + topList +
                ", extraList=" + extraList +
                ", recordCount=" + recordCount +
                '}';
    }
}
