/*
 * Builds the detail item for customer templates from two parts: the customer template id from
 * TemplateManager, and the configuration JSON of a CustomerDetail that CacheManager holds under
 * the key CustomerDetailHelper derives from the detail id. Only queryDetail does work; the other
 * overrides are empty.
 */
package com.talnodex.plugin.template;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnodex.customer.helper.CustomerDetailHelper;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.CacheManager;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.plugin.bridge.TemplateDetailRequest;
import com.talnodex.plugin.bridge.TemplateSubmitRequest;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;

public class CustomerTemplateHandler extends BaseTemplateDetailHandler {

    private static final String TAG = CustomerTemplateHandler.class.getSimpleName();

    @Override
    public void saveDetail(TemplateSubmitRequest request) {
        // Ignore.
    }

    @Override
    public TemplateItem queryDetail(TemplateDetailRequest request) {
        TemplateItem result = new TemplateItem();
        TemplateEntity contactTemplate = TemplateManager.getInstance().getCustomerTemplate();
        // With no customer template there is no item at all, and this check comes before any cache
        // lookup.
        if(contactTemplate == null) return null;
        result.templateId = contactTemplate.getTemplateId();
        result.detailId = request.detailId;
        Object obj = CacheManager.getInstance().get(CustomerDetailHelper.getDetailCacheKey(result.detailId));
        // The instanceof test also rejects null, so an empty cache slot or any other kind of
        // object under the key gives null.
        if(obj != null && obj instanceof CustomerDetail) {
            CustomerDetail customer = (CustomerDetail) obj;
            // The stored configuration string is parsed into a JsonObject with Gson; malformed
            // JSON makes Gson throw out of this method.
            result.content = new Gson().fromJson(customer.getConfigurationJSON(), JsonObject.class);
            result.templateType = "customer";
        } else {
            result = null;
        }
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
