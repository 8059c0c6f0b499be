package com.talnodex.report.module.saleworkexecute.entity;

import java.util.List;

/**
 * One page of a sale-work bar chart by department or employee: its records, the total number of
 * records on the server and their average count.
 */
public class SaleWorkBarResponse {
    private List<SaleWorkExecuteItem> records;
    private int recordCount;
    private double average;

    public List<SaleWorkExecuteItem> getRecords() {
        return records;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public double getAverage() {
        return average;
    }

    public static class SaleWorkExecuteItem {
        private String code;
        private String name;
        private int count;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
