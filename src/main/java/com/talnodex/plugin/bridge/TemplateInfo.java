/*
 * Read-only holder of a template id and a template type, both strings with getters and no setters.
 */
package com.talnodex.plugin.bridge;

/**
 * Description : 模板信息
 *
 */

public class TemplateInfo {
    private String templateId;
    private String templateType;

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateType() {
        return templateType;
    }
}
