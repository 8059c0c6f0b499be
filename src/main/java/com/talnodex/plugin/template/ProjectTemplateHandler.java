/*
 * Builds detail items for project templates from two parts: the project template id from
 * TemplateManager, and the project's configuration JSON loaded by numeric id through
 * ProjectRepository and parsed into a JsonObject. queryDetail always returns an item when the
 * config parses, and it logs both the raw config and the finished item. The other overrides are
 * empty.
 */
package com.talnodex.plugin.template;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnodex.db.entity.Project;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.db.repository.ProjectRepository;
import com.talnodex.log.Logs;
import com.talnodex.plugin.bridge.TemplateDetailRequest;
import com.talnodex.plugin.bridge.TemplateSubmitRequest;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;

public class ProjectTemplateHandler extends BaseTemplateDetailHandler {

    private static final String TAG = ProjectTemplateHandler.class.getCanonicalName();

    private String loadProjectConfig(String detailId) {
        ProjectRepository repository = new ProjectRepository();
        // The detail id must be numeric; Long.parseLong throws NumberFormatException for anything
        // else, including null or empty.
        Project detail = repository.findById(Long.parseLong(detailId));
        // A missing project, an empty configuration or the literal {} all give an empty string,
        // which Gson parses to null content.
        return (detail == null ||
                TextUtils.isEmpty(detail.getConfigurationJSON()) || "{}".equals(detail.getConfigurationJSON()))
                ? "" : detail.getConfigurationJSON();
    }
    @Override
    public void saveDetail(TemplateSubmitRequest request) {
        // Ignore.
    }

    @Override
    public TemplateItem queryDetail(TemplateDetailRequest request) {
        TemplateItem result;
        final String detailId = request.detailId;
        result = new TemplateItem();
        result.detailId = detailId;
        TemplateEntity contactTemplate = TemplateManager.getInstance().getProjectTemplate();
        // TemplateManager must hold a project template here, because its id is read directly.
        result.templateId = contactTemplate.getTemplateId();
        result.detailId = request.detailId;
        String configuration = loadProjectConfig(detailId);
        Logs.debug(TAG, "ProjectTemplateHandler=" + configuration);
        // Malformed configuration JSON makes Gson throw out of this method.
        result.content = new Gson().fromJson(configuration, JsonObject.class);
        result.templateType = "project";
        Logs.debug(TAG, "project=" + new Gson().toJson(result));
        return result;
    }

    @Override
    public void deleteDetail(String templateType, String detailId) {
        // Ignore.
    }

    @Override
    public void handleResult(TemplateChangeMessage message) {
        // Ignore.
    }
}
