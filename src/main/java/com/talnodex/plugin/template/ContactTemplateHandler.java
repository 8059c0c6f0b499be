/*
 * Answers detail queries for contact templates from CustomerCache, pairing the contact template id
 * from TemplateManager with the cached detail for the requested id; saving, deleting and result
 * handling do nothing.
 */
package com.talnodex.plugin.template;

import com.talnodex.deprecated._customer.cache.CustomerCache;
import com.talnodex.plugin.bridge.TemplateDetailRequest;
import com.talnodex.plugin.bridge.TemplateSubmitRequest;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;

public class ContactTemplateHandler extends BaseTemplateDetailHandler {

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
        // The contact template id is read before the cache is checked, so TemplateManager must
        // hold a contact template even for ids that end up returning null.
        result.templateId = TemplateManager.getInstance().getContactTemplate().getTemplateId();
        result.detailId = request.detailId;
        // Only ids present in CustomerCache produce an item, tagged "contact"; any other id,
        // including one never cached, gives the caller null.
        if (CustomerCache.isCached(result.detailId)) {
            result.content = CustomerCache.getDetail(result.detailId);
            result.templateType = "contact";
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
