package com.talnodex.commodity.order.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One change made to a delivery receipt: who made it and when, and the changed fields grouped
 * under sub-titles.
 */
public class OperationLog implements Serializable {
    private long createdOn;
    private String operatorCode;
    private String operatorName;
    private String operatorContent;
    private List<OperationGroup> operationList;

    public long getCreatedOn() {
        return createdOn;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorContent() {
        return operatorContent;
    }

    public List<OperationGroup> getOperationList() {
        return operationList;
    }

    public static class OperationGroup implements Serializable {
        private String subTitle;
        private List<OperationItem> list;

        public String getSubTitle() {
            return subTitle;
        }

        public List<OperationItem> getList() {
            return list;
        }
    }

    /**
     * One changed field: its name and what it shows now.
     */
    public static class OperationItem implements Serializable {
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
