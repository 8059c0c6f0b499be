package com.talnodex.report.module.saleworkexecute.entity;

import java.util.List;

/**
 * The day-by-day counts of one sale-work metric; each record's day is in milliseconds.
 */
public class SaleWorkDayBarResponse {
    private List<SaleWorkDayItem> records;

    public List<SaleWorkDayItem> getRecords() {
        return records;
    }

    public static class SaleWorkDayItem {
        private long day;
        private int count;

        public long getDay() {
            return day;
        }

        public int getCount() {
            return count;
        }
    }
}
