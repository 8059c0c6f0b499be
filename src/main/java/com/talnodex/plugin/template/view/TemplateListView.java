/*
 * Callback surface a template list presenter uses to hand over loaded templates or an error text.
 */
package com.talnodex.plugin.template.view;

import com.talnodex.db.entity.TemplateEntity;

import java.util.List;

public interface TemplateListView {

    void showTemplates(List<TemplateEntity> templates, boolean reset);

    void showMessage(String message);
}
