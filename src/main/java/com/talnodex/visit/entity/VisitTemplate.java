/*
 * Holds a visit template's report factors, statement text and two string flags, each read as true
 * only when it is exactly "1".
 */
package com.talnodex.visit.entity;

import java.util.List;

/**
 * 拜访模板
 */
public class VisitTemplate {
    private String viewNothing;
    private String allowOtherTemplate;   //是否允许选用其他模板
    private String statement;
    /**
     * Stored and returned by reference; null until setFactors is called.
     */
    private List<ReportFactorEntity> factors;

    /**
     * Tests viewNothing, the raw value that getViewNothing returns; null, "0" or any other text
     * gives false.
     */
    public boolean isNothingForAuthority(){
        return "1".equals(viewNothing);
    }

    public String getViewNothing() {
        return viewNothing;
    }

    public void setViewNothing(String viewNothing) {
        this.viewNothing = viewNothing;
    }

    /**
     * Returns the raw string; isAllowOtherTemplate is the boolean test.
     */
    public String getAllowOtherTemplate() {
        return allowOtherTemplate;
    }

    public void setAllowOtherTemplate(String allowOtherTemplate) {
        this.allowOtherTemplate = allowOtherTemplate;
    }

    public boolean isAllowOtherTemplate() {
        return "1".equals(allowOtherTemplate);
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public List<ReportFactorEntity> getFactors() {
        return factors;
    }

    public void setFactors(List<ReportFactorEntity> factors) {
        this.factors = factors;
    }
}
