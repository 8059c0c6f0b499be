package com.talnodex.commodity.entity;

import java.util.List;

/**
 * One entry of an order's operation log: who did what and when, with the changed fields grouped
 * in sections. year is filled in by the log screen for display.
 */
public class OperationLog {

    private long createdOn;
    private String operatorName;
    private String operatorContent;
    private String reason;
    private String year;
    private List<OperationLogSection> operationList;

    public long getCreatedOn() {
        return createdOn;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorContent() {
        return operatorContent;
    }

    public String getReason() {
        return reason;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<OperationLogSection> getOperationList() {
        return operationList;
    }

    public static class OperationLogSection {
        private String subTitle;
        private List<OperationLogField> list;

        public String getSubTitle() {
            return subTitle;
        }

        public List<OperationLogField> getList() {
            return list;
        }
    }

    public static class OperationLogField {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
