/*
 * Lets a web page edit a customer in a native screen built from a template config, and sends the
 * edited customer back to the page. handle starts the screen with the customer data, config, visit
 * template id and request code 88. handleResult serialises the returned CustomerDetail under
 * "data". It also adds the current customer template id from TemplateManager, or sends a cancel
 * error.
 */
package com.talnodex.plugin.jsaction;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.page.template_set.CustomerUpdateByConfigActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.entity.CustomerUpdateRequest;
import com.talnodex.plugin.template.TemplateManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerUpdateByConfigAction extends BaseJsHandler {

    public CustomerUpdateByConfigAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<CustomerUpdateRequest>(false) {

            @Override
            protected JSONObject handle(CustomerUpdateRequest data) {
                // Request code 88 must match the check in handleResult. The request object
                // supplies all three data values.
                CustomerUpdateByConfigActivity.start(fragment, data.getCustomerData(), data.getConfig(),
                        data.getVisitTemplateId(), 88);
                return null;
            }
        };
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Only request code 88 with RESULT_OK and a non-null Intent counts as a result. Every
        // other call to this method sends ERROR_USER_CANCELLED.
        if (requestCode == 88
                && resultCode == Activity.RESULT_OK && data != null) {
            CustomerDetail customerDetail = (CustomerDetail) data.getSerializableExtra("paramCustomer");
            JSONObject jSONObject = new JSONObject();
            try {
                // The customer is turned into a JSON string by Gson and parsed back into a
                // JSONObject. Despite the variable name, it is an object, not an array.
                JSONObject array = new JSONObject(new Gson().toJson(customerDetail));
                jSONObject.put("data", array);
                // The template id is read from the TemplateManager singleton when the result
                // arrives, not from the request that opened the screen.
                jSONObject.put("customerTemplateId", TemplateManager.getInstance().getCustomerTemplate().getTemplateId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Success is sent even if a JSONException was thrown above, so the page may get a
            // reply with only some keys or none.
            callback.success(jSONObject);
        } else {
            callback.error("ERROR_USER_CANCELLED");
        }

    }
}
