package com.talnodex.schedule.report.entity;

/**
 * A purchase-sale template offered when a visit is reported: templateType "psi-order" creates an
 * order, "psi-reorder" a return.
 */
public class ReportTemplate {

    private long id;
    private String templateName;
    private String templateType;

    public long getId() {
        return id;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateType() {
        return templateType;
    }

    public boolean isPsiOrderType() {
        return "psi-order".equals(templateType);
    }

    public boolean isPsiReturnOrderType() {
        return "psi-reorder".equals(templateType);
    }
}
