package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * A report item that can be attached to a schedule: a template ("t"), an activity ("a") or a
 * plugin ("p"), by type and id.
 */
public class ReportFactorEntity implements Serializable {

    private String type;
    private String id;
    private String name;
    private String desc;
    private String icon;
    private String entranceName;
    private String scope;
    private String mobileUrl;
    private String isNotNull;
    private String isReport;
    private boolean used;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getEntranceName() {
        return entranceName;
    }

    public String getScope() {
        return scope;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getIsNotNull() {
        return isNotNull;
    }

    public void setIsNotNull(String isNotNull) {
        this.isNotNull = isNotNull;
    }

    /** Whether the item must be filled in, which isNotNull "1" marks. */
    public boolean isMustRequired() {
        return "1".equals(isNotNull);
    }

    public String getIsReport() {
        return isReport;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;
    }

    public boolean isUsed() {
        return used;
    }
}
