/*
 * Lets the page ask the app to refresh goods data: every call posts a GoodsCommonConstants event
 * on the default EventBus and replies straight away with an empty data object.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.purchase_sale_stock.goods.common.GoodsCommonConstants;

import java.util.Map;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GoodsRefreshHandler extends BaseJsHandler {

    public GoodsRefreshHandler(String tag, WebViewFragment fragment) {
        super(tag, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<Map>(false) {
            @Override
            protected JSONObject handle(Map data) {

                // The request map is not read, so every call posts the same event whatever the
                // page sent.
                EventBus.getDefault().post(new GoodsCommonConstants());

                try {
                    JSONObject dataJson = new JSONObject();
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("data", dataJson);
                    // The reply {"data":{}} is sent from inside handle, which still returns null.
                    // If building it throws, success is sent with null.
                    callback.success(resultJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.success((JSONObject) null);
                }

                return null;
            }
        };
    }
}
