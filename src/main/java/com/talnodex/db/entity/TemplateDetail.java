/*
 * One row of a template-detail table: a Long id, the template type and id it belongs to, a
 * separate string detailId, the employee's code and name, and text fields for creation time,
 * summary, content, status and extend. ScheduleDraft.getTemplateDetail obtains one of these by
 * passing its templateDetailId to the DAO's load.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "TEMPLATE_DETAIL".
 */
public class TemplateDetail {

    /**
     * Long, so null for a row not yet given an id; it is a different field from the string
     * detailId.
     */
    private Long id;
    private String templateType;
    private String templateId;
    private String detailId;
    private String empCode;
    private String empName;
    /**
     * createTime is plain text; nothing here parses it as a date.
     */
    private String createTime;
    private String summary;
    private String content;
    /**
     * status is a String, so compare it as text.
     */
    private String status;
    private String extend;

    public TemplateDetail() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
