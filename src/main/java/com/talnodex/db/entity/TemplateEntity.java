/*
 * Holds one template's stored data: its id, name, type, description, icon, owning organisation,
 * last update time, default flag, templateFields text and fixed-type settings. It also carries
 * isReport, which is transient and so is left out of Java serialization. A copy that went through
 * serialization comes back with isReport null.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * Entity mapped to table "TEMPLATE".
 */
public class TemplateEntity implements Serializable {

    private String templateId;
    private String templateName;
    private String templateType;
    private String templateDesc;
    private String templateIcon;
    private String orgCode;
    private String orgName;
    /**
     * Stored as text, not as a number or date.
     */
    private String lastUpdateTime;
    /**
     * isDefault is a boxed Integer, so null is possible and differs from 0, while isFixed below is
     * a String flag; compare each in its own type.
     */
    private Integer isDefault;
    /**
     * Kept as one string; this class neither parses nor checks it.
     */
    private String templateFields;
    private String isFixed;
    private String fixedType;

    /**
     * Leaves every field null, isReport included.
     */
    public TemplateEntity() {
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

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateDesc() {
        return templateDesc;
    }

    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }

    public String getTemplateIcon() {
        return templateIcon;
    }

    public void setTemplateIcon(String templateIcon) {
        this.templateIcon = templateIcon;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public String getTemplateFields() {
        return templateFields;
    }

    public void setTemplateFields(String templateFields) {
        this.templateFields = templateFields;
    }

    public String getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }

    public String getFixedType() {
        return fixedType;
    }

    public void setFixedType(String fixedType) {
        this.fixedType = fixedType;
    }

    /** "1" when the template is a report; comes from the server and is not stored. */
    private transient String isReport;

    /**
     * Null unless setIsReport ran on this very instance, since serialization skips the field.
     */
    public String getIsReport() {
        return isReport;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;
    }
}
