package com.talnodex.plugin.template.entity;

/**
 * A template as biz.template.getTemplate answers it to the page: the stored template without its
 * organisation fields.
 */
public class Template {
    private String templateId;
    private String templateName;
    private String templateType;
    private String templateDesc;
    private String templateIcon;
    private String lastUpdateTime;
    private Integer isDefault;
    private String templateFields;
    private String isFixed;
    private String fixedType;
}
