/*
 * Answers a web page request with an empty success right away, then opens the native customer
 * level screen from the host fragment.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.customer.page.customerlevel.CustomerLevelActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.entity.CustomerDetailRequest;

import org.json.JSONObject;

public class CustomerLevelAction extends BaseJsHandler {

    public CustomerLevelAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);

    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<CustomerDetailRequest>(false) {

            @Override
            protected JSONObject handle(CustomerDetailRequest data) {
                // The reply does not wait for the level screen. Nothing from that screen is sent
                // back to the page here.
                callback.success(new JSONObject());
                CustomerLevelActivity.start(fragment);
                return null;
            }

        };
    }

}
