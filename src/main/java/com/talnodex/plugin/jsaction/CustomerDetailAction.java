/*
 * Opens a customer's native detail screen when a web page asks for it. The page is answered with
 * an empty success before the screen is opened. The screen is opened only when the request carries
 * a non-empty customer code.
 */
package com.talnodex.plugin.jsaction;

import android.text.TextUtils;

import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.entity.CustomerDetailRequest;

import org.json.JSONObject;

public class CustomerDetailAction extends BaseJsHandler {

    public CustomerDetailAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<CustomerDetailRequest>(false) {

            @Override
            protected JSONObject handle(CustomerDetailRequest data) {
                // Success goes out first, so the page is answered even when the code is empty and
                // no screen opens.
                callback.success(new JSONObject());
                if (!TextUtils.isEmpty(data.getParams().getCode())) {
                    CustomerDetailActivity.startForResultFromFragment(fragment, data.getParams().getCode());
                }
                return null;
            }

        };
    }
}
