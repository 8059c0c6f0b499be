/*
 * Holds one customer statistics result as serializable data: a summary, a per-level list, a
 * per-day trend and table rows, with only getters and setters. CustomerLevelItem is the shared
 * per-level record. It is the element of the level list, of each DayTotalTrend and of each
 * CustomerStatTable row, which carries it both as a list and as a String-keyed map. Each nested
 * class implements Serializable so that serializing the outer report can reach every element it
 * refers to.
 */
package com.talnodex.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Fields start null, and getters hand back the stored lists directly, so a caller that changes a
 * returned list changes this report.
 */
public class CustomerStatReport implements Serializable{
    private CustomerStatSummary summary;
    private List<CustomerLevelItem> customerLevel;
    private List<DayTotalTrend> dayTotalTrend;
    private List<CustomerStatTable> tableData;

    public CustomerStatSummary getSummary() {
        return summary;
    }

    public void setSummary(CustomerStatSummary summary) {
        this.summary = summary;
    }

    public List<CustomerLevelItem> getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(List<CustomerLevelItem> customerLevel) {
        this.customerLevel = customerLevel;
    }

    public List<DayTotalTrend> getDayTotalTrend() {
        return dayTotalTrend;
    }

    public void setDayTotalTrend(List<DayTotalTrend> dayTotalTrend) {
        this.dayTotalTrend = dayTotalTrend;
    }

    public List<CustomerStatTable> getTableData() {
        return tableData;
    }

    public void setTableData(List<CustomerStatTable> tableData) {
        this.tableData = tableData;
    }

    /**
     * The time description and all three totals are Strings. No relation among totalCount,
     * totalAdd and totalNetCount is computed or checked here, so the producer must supply
     * consistent values.
     */
    public static class CustomerStatSummary implements Serializable{
        private String timeDesc;
        private String totalCount;
        private String totalAdd;
        private String totalNetCount;

        public String getTotalNetCount() {
            return totalNetCount;
        }

        public void setTotalNetCount(String totalNetCount) {
            this.totalNetCount = totalNetCount;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        public void setTimeDesc(String timeDesc) {
            this.timeDesc = timeDesc;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getTotalAdd() {
            return totalAdd;
        }

        public void setTotalAdd(String totalAdd) {
            this.totalAdd = totalAdd;
        }
    }

    /**
     * percent is a primitive float that reads 0.0 when never set, while an unset totalCount stays
     * null, so code that formats a level must handle the two differently.
     */
    public static class CustomerLevelItem implements Serializable{
        private String level;
        private String levelCode;
        private String totalCount;
        private float percent;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelCode() {
            return levelCode;
        }

        public void setLevelCode(String levelCode) {
            this.levelCode = levelCode;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public float getPercent() {
            return percent;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }
    }

    /**
     * Groups the per-level records for a single day string; data is null until set and keeps the
     * order it was given in.
     */
    public static class DayTotalTrend implements Serializable{
        private String day;
        private List<CustomerLevelItem> data;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<CustomerLevelItem> getData() {
            return data;
        }

        public void setData(List<CustomerLevelItem> data) {
            this.data = data;
        }
    }

    /**
     * A row holds totalCount, totalAdd and netIncrease as separate Strings with no computation
     * linking them. data and dataMap are independent, so setting one does not update the other,
     * and dataMap.get returns null for a key with no entry.
     */
    public static class CustomerStatTable implements Serializable{
        private String code;
        private String name;
        private String type;
        private String totalCount;
        private String totalAdd;
        private List<CustomerLevelItem> data;
        private Map<String, CustomerLevelItem> dataMap;
        private String netIncrease;

        public Map<String, CustomerLevelItem> getDataMap() {
            return dataMap;
        }

        public void setDataMap(Map<String, CustomerLevelItem> dataMap) {
            this.dataMap = dataMap;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getTotalAdd() {
            return totalAdd;
        }

        public void setTotalAdd(String totalAdd) {
            this.totalAdd = totalAdd;
        }

        public List<CustomerLevelItem> getData() {
            return data;
        }

        public void setData(List<CustomerLevelItem> data) {
            this.data = data;
        }

        public String getNetIncrease() {
            return netIncrease;
        }

        public void setNetIncrease(String netIncrease) {
            this.netIncrease = netIncrease;
        }
    }
}
