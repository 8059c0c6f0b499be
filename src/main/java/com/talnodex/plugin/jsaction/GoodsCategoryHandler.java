/*
 * Lets the web page pick one goods category. The callback opens the native category selector under
 * request code 67 and does not read the request's params. onActivityResult turns the first
 * selected category into a typeId/typeName pair for the page. The answer goes through the shared
 * callback as success or as an ERROR_USER_CANCELLED error.
 */
package com.talnodex.plugin.jsaction;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.PluginRequest;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.page.category_select.GoodsCategorySelectActivity;
import com.talnodex.util.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品类别选择
 */

public class GoodsCategoryHandler extends BaseJsHandler {

    public GoodsCategoryHandler(String method, WebViewFragment fragment) {
        super(method, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<PluginRequest<Object>>(false) {

            @Override
            protected JSONObject handle(PluginRequest<Object> request) {
                GoodsCategorySelectActivity.start(fragment, 67, null, false, false);
                return null;
            }
        };
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code other than 67, any result other than RESULT_OK and a missing intent all
        // report a cancel to the page.
        if (requestCode != 67 || resultCode != Activity.RESULT_OK || null == data) {
            callback.error("ERROR_USER_CANCELLED");
            return;
        }

        // Only the first category of the returned list is used; when getOrNull yields null, that
        // is treated as a cancel.
        GoodsCategory goodsCategory = CollectionUtils.getOrNull(data.getParcelableArrayListExtra("select_categories"), 0);
        if (null == goodsCategory) {
            callback.error("ERROR_USER_CANCELLED");
            return;
        }

        JSONObject object = new JSONObject();
        JSONObject categoryJson = new JSONObject();
        try {
            // The page gets the category's code under typeId; there is no separate id field.
            categoryJson.put("typeId", goodsCategory.getCode());
            categoryJson.put("typeName", goodsCategory.getName());

            object.put("data", categoryJson);
        } catch (JSONException e) {
            // If a put fails, the exception is only printed, and success below still sends
            // whatever was added so far.
            e.printStackTrace();
        }

        callback.success(object);

    }
}
