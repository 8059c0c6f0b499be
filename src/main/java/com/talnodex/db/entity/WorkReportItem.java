/*
 * Describes one entry that a schedule asks to be reported. It carries a group of service fields
 * and a group of template fields side by side, with a templateType and an isNotNull flag. Values
 * are returned as set, and isNotNull() is the one method that derives something, turning the flag
 * text into a boolean.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * One item a schedule asks to report: a plugin service or a template.
 */
public class WorkReportItem implements Serializable {

    private String templateType;
    /**
     * A primitive long, so an item with no service reads 0 rather than null.
     */
    private long serviceId;
    private String serviceName;
    private String rangeDesc;
    private String shortDesc;
    private String templateId;
    private String templateName;
    private String orgName;
    private String templateDesc;
    private String isNotNull;

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getRangeDesc() {
        return rangeDesc;
    }

    public void setRangeDesc(String rangeDesc) {
        this.rangeDesc = rangeDesc;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTemplateDesc() {
        return templateDesc;
    }

    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }

    /**
     * Returns the raw text; isNotNull() below gives the boolean reading of the same field.
     */
    public String getIsNotNull() {
        return isNotNull;
    }

    public void setIsNotNull(String isNotNull) {
        this.isNotNull = isNotNull;
    }

    /** isNotNull "1" marks an item that must be reported. */
    public boolean isNotNull() {
        // Only the exact text "1" gives true; null, "0" or any other value gives false. Putting
        // the literal on the left keeps a null flag from throwing.
        return "1".equals(isNotNull);
    }
}
