package com.talnodex.report.plugin.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One figure of a plugin report: its name, value, value type (such as "number") and unit, its
 * trend ("1" up, "-1" down), its percent, and the figures that extend it.
 */
public class PluginReportItem implements Serializable {

    private String name;
    private String value;
    private String valueType;
    private String valueUnit;
    private String trend;
    private String percent;
    private List<PluginReportItem> extendFields;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public String getTrend() {
        return trend;
    }

    public String getPercent() {
        return percent;
    }

    public List<PluginReportItem> getExtendFields() {
        return extendFields;
    }
}
