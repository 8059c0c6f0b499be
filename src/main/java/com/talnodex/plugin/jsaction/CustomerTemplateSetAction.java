/*
 * Lets a web page open the native template set screen for customer columns and get the edited
 * column list back. handle starts the screen with request code 87. handleResult then sends the
 * returned "paramColumn" list to the page as a JSON array under "data", or sends a cancel error.
 */
package com.talnodex.plugin.jsaction;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.customer.page.template_set.CustomerUpdateTemplateSetActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.entity.CustomerUpdateRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerTemplateSetAction extends BaseJsHandler {

    public CustomerTemplateSetAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<CustomerUpdateRequest>(false) {

            @Override
            protected JSONObject handle(CustomerUpdateRequest data) {
                // The config from the request goes straight to the screen. Request code 87 must
                // match the check in handleResult.
                CustomerUpdateTemplateSetActivity.start(fragment, data.getConfig(), 87);
                return null;
            }
        };
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Success needs all three at once: request code 87, RESULT_OK and a non-null Intent. Any
        // other case, including another request code, sends ERROR_USER_CANCELLED.
        if (requestCode == 87
                && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList columnList = data.getParcelableArrayListExtra("paramColumn");
            JSONObject jSONObject = new JSONObject();
            try {
                // Gson writes the parcelable list as a JSON string, which is then parsed into a
                // JSONArray. If that parse throws, the error is only printed and an empty
                // JSONObject is still sent as success.
                JSONArray array = new JSONArray(new Gson().toJson(columnList));
                jSONObject.put("data", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.success(jSONObject);
        } else {
            callback.error("ERROR_USER_CANCELLED");
        }
    }
}
