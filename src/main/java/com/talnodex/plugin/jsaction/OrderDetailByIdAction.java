/*
 * Reads "orderId" from an untyped request map, opens that order's native detail screen from the
 * host activity with a third argument of -1, and reports success with no payload.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;

import java.util.Map;

import org.json.JSONObject;

/**
 * Function:订单详情
 */

public class OrderDetailByIdAction extends BaseJsHandler {

    public OrderDetailByIdAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<Map>(false) {
            @Override
            protected JSONObject handle(Map data) {
                // The value under "orderId" must be a String, because a value of any other type
                // makes this cast throw.
                String orderId = (String) data.get("orderId");
                OrderDetailActivity.start(fragment.getActivity(), orderId, -1);
                // The null payload is cast so that the call picks the JSONObject overload of
                // success.
                success((JSONObject) null);
                return null;
            }
        };
    }
}
