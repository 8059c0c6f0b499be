/*
 * Carries one operation-log entry with its content text, operator name and type, action type and
 * creation time, through plain getters and setters with no validation.
 */
package com.talnodex.commodity.entity;

public class OperationLog2 {
    private String content;
    private String operatorName;
    /**
     * operatorType and createdOn are primitive longs, so an entry that was never filled in reads 0
     * here, while the String fields read null.
     */
    private long operatorType;
    private long createdOn;
    private String actionType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(long operatorType) {
        this.operatorType = operatorType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
