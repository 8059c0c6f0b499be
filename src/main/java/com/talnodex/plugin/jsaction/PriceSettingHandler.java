/*
 * Lets the web page edit customer prices in the native price setting screen. The callback receives
 * the request already as CustomerPriceData and passes it on under request code 73.
 * onActivityResult sends the setting extra back as a JSON object through the shared callback.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.CustomerPriceData;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.activity.PriceSettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品价格设置
 */

public class PriceSettingHandler extends BaseJsHandler {

    public PriceSettingHandler(String method, WebViewFragment fragment) {
        super(method, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<CustomerPriceData>(false) {
            @Override
            protected JSONObject handle(CustomerPriceData data) {
                PriceSettingActivity.start(fragment, data, 73);
                return null;
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked; only whether an intent is present decides
        // the branch.
        if (data != null) {
            CustomerPriceData returnData = (CustomerPriceData) data.getSerializableExtra("setting");
            try {
                // Gson's JSON of CustomerPriceData is the whole response, with no data wrapper
                // around it.
                JSONObject object = new JSONObject(new Gson().toJson(returnData));
                callback.success(object);
            } catch (JSONException e) {
                // On a parse failure the exception is only printed, and neither success nor error
                // is sent.
                e.printStackTrace();
            }
        } else {
            // A missing intent still counts as success, answered with an empty object.
            callback.success(new JSONObject());
        }
    }
}
