/*
 * Builds detail items for product templates from two parts: the product template id from
 * TemplateManager, and the product's config_json looked up by uid through ProductRepository and
 * parsed into a JsonObject. Unlike the cache-backed handlers, queryDetail always returns an item,
 * and it logs both the raw config and the finished item. The other overrides are empty.
 */
package com.talnodex.plugin.template;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.db.repository.ProductRepository;
import com.talnodex.log.Logs;
import com.talnodex.plugin.bridge.TemplateDetailRequest;
import com.talnodex.plugin.bridge.TemplateSubmitRequest;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;

public class ProductTemplateHandler extends BaseTemplateDetailHandler {

    private static final String TAG = ProductTemplateHandler.class.getSimpleName();

    @Override
    public void saveDetail(TemplateSubmitRequest request) {
        // Ignore.
    }

    /**
     * A missing product, an empty config or the literal {} all give an empty string. Gson parses
     * an empty string to null, so such items carry null content.
     */
    private String loadProductConfig(String detailId) {
        ProductRepository repository = new ProductRepository();
        ProductEntity detail = repository.findByUid(detailId);
        return (detail == null ||
                TextUtils.isEmpty(detail.getConfig_json()) || "{}".equals(detail.getConfig_json()))
                ? "" : detail.getConfig_json();
    }

    @Override
    public TemplateItem queryDetail(TemplateDetailRequest request) {
        TemplateItem result;
        final String detailId = request.detailId;
        result = new TemplateItem();
        result.detailId = detailId;
        TemplateEntity contactTemplate = TemplateManager.getInstance().getProductTemplate();
        // TemplateManager must hold a product template here, because its id is read directly.
        result.templateId = contactTemplate.getTemplateId();
        result.detailId = request.detailId;
        String configuration = loadProductConfig(detailId);
        Logs.debug(TAG, "ProductTemplateHandler=" + configuration);
        // Malformed config_json makes Gson throw out of this method.
        result.content = new Gson().fromJson(configuration, JsonObject.class);
        result.templateType = "product";
        Logs.debug(TAG, "product=" + new Gson().toJson(result));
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
