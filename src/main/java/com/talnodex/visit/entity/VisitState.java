/*
 * Holds a visit's status strings and derives its state from visitStatus: "1" is visiting, "2" is
 * visited, and any other value, null included, counts as default. Implements Serializable.
 */
package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * 拜访状态
 */
public class VisitState implements Serializable{
    private String visitStatus;
    private String isTemp;
    private String isComplete;
    private String lackReport;   //是否空缺报表

    /**
     * True only for exactly "1"; null or any other text gives false.
     */
    public boolean isLackReport() {
        return "1".equals(lackReport);
    }

    public String getLackReport() {
        return lackReport;
    }

    public void setLackReport(String lackReport) {
        this.lackReport = lackReport;
    }

    public String getVisitStatus() {
        // Null reads as "0" here, while isVisiting and isVisited test the raw field; the two views
        // still agree, since neither null nor "0" matches "1" or "2".
        return visitStatus == null ? "0" : visitStatus;
    }

    public void setVisitStatus(String visitStatus) {
        this.visitStatus = visitStatus;
    }

    public String getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(String isTemp) {
        this.isTemp = isTemp;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public boolean isVisiting(){
        return "1".equals(visitStatus);
    }

    public boolean isVisited(){
        return "2".equals(visitStatus);
    }

    public boolean isDefault(){
        return !isVisiting() && !isVisited();
    }
}
