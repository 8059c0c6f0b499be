/*
 * Opens either a sales order or a return order in its native detail screen, as chosen by the
 * request type. It always answers the page with an empty success. The reply is sent even when the
 * request is null or matches neither type, so the page never waits on this action.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.OrderRequest;

import org.json.JSONObject;

public class OrderDetailAction extends BaseJsHandler {

    public OrderDetailAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {

        callback = new JsBridge.JsCallback<OrderRequest>(false) {

            @Override
            protected JSONObject handle(OrderRequest data) {
                if (data != null) {
                    if (data.isTypeOrder()) {
                        // Sales orders start from the fragment with a third argument of 0.
                        OrderDetailActivity.start(fragment, data.getOrderId(), 0);
                    } else if (data.isTypeReturnOrder()) {
                        // Return orders start from the fragment's context instead of the fragment
                        // itself.
                        ReturnOrderDetailActivity.start(fragment.getContext(), data.getOrderId());
                    }
                }
                // This runs on every path, including a null request, so success goes out whether
                // or not a screen opened.
                JSONObject jSONObject = new JSONObject();
                callback.success(jSONObject);
                return null;
            }
        };
    }
}
