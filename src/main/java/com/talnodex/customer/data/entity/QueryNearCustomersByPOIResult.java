/*
 * Holds nearby customer records, the total record count and totalNoPositionNum, and
 * getTotalPageSize derives a page count from the record count.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class QueryNearCustomersByPOIResult {
    private List<Customer> records;

    private int recordCount;
    private int totalNoPositionNum;    // 没有定位信息的客户数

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
     * Same rounding-up division as the other result classes. With 7 records and pageSize 5, 7 % 5
     * is 2, so the result is 7 / 5 + 1 = 2 pages. totalNoPositionNum plays no part here, and a
     * pageSize of 0 throws.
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
        return "QueryNearCustomersByPOIResult{" +
                "records=" + records +
                ", recordCount=" + recordCount +
                '}';
    }

    public int getTotalNoPositionNum() {
        return totalNoPositionNum;
    }

    public void setTotalNoPositionNum(int totalNoPositionNum) {
        this.totalNoPositionNum = totalNoPositionNum;
    }
}
