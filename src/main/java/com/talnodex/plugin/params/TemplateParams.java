/*
 * Carries a template type plus an optional template id, submit flag and schedule id. Several
 * constructors fill different subsets of these values. templateType is fixed once the object is
 * built, and the other fields can change through setters. The submit flag is a string: "1" means
 * submit, "0" means save as a draft, and any other value means neither.
 */
package com.talnodex.plugin.params;

import android.text.TextUtils;

public class TemplateParams {
    /**
     * This is the only final field. Every constructor must set it.
     */
    private final String templateType;
    //    是否提交
    private String isSubmit;
    //    模板Id
    private String templateId;
    private String exeScheduleId;

    public String getTemplateType() {
        return templateType;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public TemplateParams(String templateType, String templateId, String isSubmit) {
        this.templateType = templateType;
        this.templateId = templateId;
        this.isSubmit = isSubmit;
    }

    /**
     * The template id and schedule id stay null with this constructor.
     */
    public TemplateParams(String templateType, String isSubmit) {
        this.templateType = templateType;
        this.isSubmit = isSubmit;
    }

    public TemplateParams(String templateType, String templateId, String isSubmit, String exeScheduleId) {
        this.templateType = templateType;
        this.isSubmit = isSubmit;
        this.templateId = templateId;
        this.exeScheduleId = exeScheduleId;
    }

    /**
     * True only for the exact string "1". Null, empty or any other text gives false.
     */
    public boolean isSubmit() {
        return !TextUtils.isEmpty(isSubmit) && "1".equals(isSubmit);
    }

    /**
     * True only for the exact string "0", so isSubmit and isSaveDraft are never true at the same
     * time.
     */
    public boolean isSaveDraft() {
        return !TextUtils.isEmpty(isSubmit) && "0".equals(isSubmit);
    }

    /**
     * Only the type is set. The submit flag is null, so both isSubmit and isSaveDraft return
     * false.
     */
    public TemplateParams(String templateType) {
        this.templateType = templateType;
    }

    public String getExeScheduleId() {
        return exeScheduleId;
    }

    public void setExeScheduleId(String exeScheduleId) {
        this.exeScheduleId = exeScheduleId;
    }
}
