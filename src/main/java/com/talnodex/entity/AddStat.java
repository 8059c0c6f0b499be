/*
 * Holds one statistics result as plain serializable data: a summary block, three lists and a set
 * of table rows, with no logic beyond getters and setters. The per-level record AddCustomerLevel
 * is reused across the shape. It is the element of the top-level level list, of each day's trend
 * entry and of each table row, and a row carries it twice, as a list and as a String-keyed map.
 * Every nested type implements Serializable because Java serialization of the outer object also
 * writes each element it refers to.
 */
package com.talnodex.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * All five references start null, and each getter returns the stored object itself, so a caller
 * that edits a returned list edits this result.
 */
public class AddStat implements Serializable {
    private AddStatSummary summary;
    private List<AddCustomerLevel> addCustomerLevel;
    private List<DayAddTrend> dayAddTrend;
    private List<AddRank> addRank;
    private List<AddStatTable> tableData;

    public AddStatSummary getSummary() {
        return summary;
    }

    public void setSummary(AddStatSummary summary) {
        this.summary = summary;
    }

    public List<AddCustomerLevel> getAddCustomerLevel() {
        return addCustomerLevel;
    }

    public void setAddCustomerLevel(List<AddCustomerLevel> addCustomerLevel) {
        this.addCustomerLevel = addCustomerLevel;
    }

    public List<DayAddTrend> getDayAddTrend() {
        return dayAddTrend;
    }

    public void setDayAddTrend(List<DayAddTrend> dayAddTrend) {
        this.dayAddTrend = dayAddTrend;
    }

    public List<AddRank> getAddRank() {
        return addRank;
    }

    public void setAddRank(List<AddRank> addRank) {
        this.addRank = addRank;
    }

    public List<AddStatTable> getTableData() {
        return tableData;
    }

    public void setTableData(List<AddStatTable> tableData) {
        this.tableData = tableData;
    }

    /**
     * Totals are display strings, not numbers, so any arithmetic on totalAdd or dayAvgAdd has to
     * parse them first and cope with null.
     */
    public static class AddStatSummary implements Serializable {
        private String timeDesc;
        private String totalAdd;
        private String dayAvgAdd;

        public String getTimeDesc() {
            return timeDesc;
        }

        public void setTimeDesc(String timeDesc) {
            this.timeDesc = timeDesc;
        }

        public String getTotalAdd() {
            return totalAdd;
        }

        public void setTotalAdd(String totalAdd) {
            this.totalAdd = totalAdd;
        }

        public String getDayAvgAdd() {
            return dayAvgAdd;
        }

        public void setDayAvgAdd(String dayAvgAdd) {
            this.dayAvgAdd = dayAvgAdd;
        }
    }

    /**
     * Counts are Strings but percent is a primitive float, so a record whose percent was never set
     * reads as 0.0, while an unset addCount stays null. Nothing here checks that level and
     * levelCode agree.
     */
    public static class AddCustomerLevel implements Serializable {
        private String level;
        private String levelCode;
        private String addCount;
        private float percent;

        public String getLevelCode() {
            return levelCode;
        }

        public void setLevelCode(String levelCode) {
            this.levelCode = levelCode;
        }

        public float getPercent() {
            return percent;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getAddCount() {
            return addCount;
        }

        public void setAddCount(String addCount) {
            this.addCount = addCount;
        }
    }

    /**
     * Groups the per-level records for one day string; data is null until set and keeps the order
     * it was given in.
     */
    public static class DayAddTrend implements Serializable {
        private String day;
        private List<AddCustomerLevel> data;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<AddCustomerLevel> getData() {
            return data;
        }

        public void setData(List<AddCustomerLevel> data) {
            this.data = data;
        }
    }

    /**
     * Here addCount is an int that defaults to 0, so ranks compare without parsing; copying it
     * into AddStatTable.addCount needs a String conversion.
     */
    public static class AddRank implements Serializable {
        private String code;
        private String name;
        private String type;
        private int addCount;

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

        public int getAddCount() {
            return addCount;
        }

        public void setAddCount(int addCount) {
            this.addCount = addCount;
        }
    }

    /**
     * Carries the per-level records both as a list and as a map, and this class does not build one
     * from the other. Whoever fills a row must keep data and dataMap consistent, and a dataMap
     * lookup for an absent key returns null.
     */
    public static class AddStatTable implements Serializable {
        private String code;
        private String name;
        private String type;
        private String addCount;
        private List<AddCustomerLevel> data;
        private Map<String, AddCustomerLevel> dataMap;

        public Map<String, AddCustomerLevel> getDataMap() {
            return dataMap;
        }

        public void setDataMap(Map<String, AddCustomerLevel> dataMap) {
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

        public String getAddCount() {
            return addCount;
        }

        public void setAddCount(String addCount) {
            this.addCount = addCount;
        }

        public List<AddCustomerLevel> getData() {
            return data;
        }

        public void setData(List<AddCustomerLevel> data) {
            this.data = data;
        }
    }
}
