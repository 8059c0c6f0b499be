/*
 * Holds one report's type, name and scope strings plus six PluginReportItem slots, with getters
 * and setters only and no logic tying the slots together.
 */
package com.talnodex.entity;

import com.talnodex.report.plugin.entity.PluginReportItem;

import java.io.Serializable;

/**
 * Serializing a report also serializes each non-null slot, so PluginReportItem must be
 * serializable as well for that to succeed.
 */
public class StatisticsReport implements Serializable {
    private String reportType;
    private String reportName;
    private String scopeOfStatistics;
    /**
     * The items sit in six fixed fields rather than a list, so a report carries at most six, and
     * any slot may be null and needs checking before use. Supporting a seventh item means adding
     * another field with its accessors.
     */
    private PluginReportItem field1;
    private PluginReportItem field2;
    private PluginReportItem field3;
    private PluginReportItem field4;
    private PluginReportItem field5;
    private PluginReportItem field6;

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getScopeOfStatistics() {
        return scopeOfStatistics;
    }

    public void setScopeOfStatistics(String scopeOfStatistics) {
        this.scopeOfStatistics = scopeOfStatistics;
    }

    public PluginReportItem getField1() {
        return field1;
    }

    public void setField1(PluginReportItem field1) {
        this.field1 = field1;
    }

    public PluginReportItem getField2() {
        return field2;
    }

    public void setField2(PluginReportItem field2) {
        this.field2 = field2;
    }

    public PluginReportItem getField3() {
        return field3;
    }

    public void setField3(PluginReportItem field3) {
        this.field3 = field3;
    }

    public PluginReportItem getField4() {
        return field4;
    }

    public void setField4(PluginReportItem field4) {
        this.field4 = field4;
    }

    public PluginReportItem getField5() {
        return field5;
    }

    public void setField5(PluginReportItem field5) {
        this.field5 = field5;
    }

    public PluginReportItem getField6() {
        return field6;
    }

    public void setField6(PluginReportItem field6) {
        this.field6 = field6;
    }
}
