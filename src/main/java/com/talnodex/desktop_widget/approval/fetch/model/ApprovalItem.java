package com.talnodex.desktop_widget.approval.fetch.model;

import java.util.List;

/**
 * An approval that waits for the user, as the approval widget lists it: who asked, with which
 * template, when (epoch milliseconds), the form's id and the first fields of its content.
 */
public class ApprovalItem {

    private String detailId;
    private String empName;
    private String templateName;
    private long createTime;
    private List<ApprovalItemField> content;

    public String getDetailId() {
        return detailId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getTemplateName() {
        return templateName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<ApprovalItemField> getContent() {
        return content;
    }

    /**
     * One field of the form: its label and its value.
     */
    public static class ApprovalItemField {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
