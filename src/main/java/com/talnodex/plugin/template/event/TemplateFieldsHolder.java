/*
 * Pairs a template id with its fields, valid only when both are present and the fields are a JSON
 * array.
 */
package com.talnodex.plugin.template.event;

import com.google.gson.JsonElement;

public class TemplateFieldsHolder {
    public String templateId;
    public JsonElement templateFields;

    public boolean isValid() {
        return templateId != null && templateFields != null && templateFields.isJsonArray();
    }
}
