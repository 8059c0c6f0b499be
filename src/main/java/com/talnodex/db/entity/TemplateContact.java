/*
 * One row of a template-contact table: a templateType, its data as one string and a Long createon.
 * All are null until set and stored without any parsing here.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "TEMPLATE_CONTACT".
 */
public class TemplateContact {

    private String templateType;
    private String data;
    private Long createon;

    public TemplateContact() {
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getCreateon() {
        return createon;
    }

    public void setCreateon(Long createon) {
        this.createon = createon;
    }
}
