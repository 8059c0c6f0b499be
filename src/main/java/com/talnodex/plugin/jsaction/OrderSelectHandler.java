/*
 * Opens the goods selection screen for either an order or a return order and reports the resulting
 * order id to the page. handle launches the screen with request code 89 and the customer code, and
 * onActivityResult matches that code and sends the answer.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.OrderRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;

import org.json.JSONObject;

public class OrderSelectHandler extends BaseJsHandler {

    public OrderSelectHandler(String tag, WebViewFragment fragment) {
        super(tag, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<OrderRequest>(false) {
            @Override
            protected JSONObject handle(OrderRequest data) {
                // CartRequest gets true for an order and false for a return order. A null request,
                // or one that is neither type, opens nothing and gets no reply.
                if (data != null) {
                    if (data.isTypeOrder()) {
                        SelectCommodityActivity.launch(fragment, 89, new CartRequest(data.getCustomerCode(), true));
                    }else if (data.isTypeReturnOrder()) {
                        SelectCommodityActivity.launch(fragment, 89, new CartRequest(data.getCustomerCode(), false));
                    }
                }
                return null;
            }
        };
    }

    /**
     * Only request code 89 is handled. A null intent is a user cancel; an intent whose id is
     * missing or empty sends no reply at all. Otherwise the reply is {"data":{"orderId":id}}.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (89 == requestCode) {
            if (data != null) {
                String id = data.getStringExtra("id");
                if (!TextUtils.isEmpty(id)) {
                    try {
                        JSONObject dataJson = new JSONObject();
                        dataJson.put("orderId", id);
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("data", dataJson);
                        callback.success(resultJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                callback.error("ERROR_USER_CANCELLED");
            }
        }
    }
}
