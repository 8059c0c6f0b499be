package com.talnodex.datareport.template;

/**
 * One report template of a data-report module. reported and required are 1 for yes.
 */
public class ReportItem {
    private String templateId;
    private String templateName;
    private String image;
    private int reported;
    private int required;

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getImage() {
        return image;
    }

    public int getReported() {
        return reported;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public int getRequired() {
        return required;
    }
}
