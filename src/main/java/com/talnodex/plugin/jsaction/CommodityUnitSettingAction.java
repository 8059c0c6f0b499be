/*
 * Bridges a web page to the native commodity unit settings screen and sends the edited units back
 * to the page. The handle callback opens the screen with request code 68 and returns null, so the
 * page gets no reply at that point. The reply comes later, when the host passes the activity
 * result to handleResult. That method fixes the exchange rate of the minimum unit and sends the
 * units back as JSON under "data".
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.commodity.activity.CommodityUnitSettingActivity;
import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.OrderUnitData;
import com.talnodex.plugin.bridge.PluginRequest;
import com.talnodex.util.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

public class CommodityUnitSettingAction extends BaseJsHandler {

    public CommodityUnitSettingAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        // The callback only starts the screen. The page gets its answer later through
        // callback.success or callback.error in handleResult.
        callback = new JsBridge.JsCallback<PluginRequest<OrderUnitData>>(false) {
            @Override
            protected JSONObject handle(PluginRequest<OrderUnitData> data) {
                if (data.isValid()) {
                    // Request code 68 must match the check in handleResult. If the request is not
                    // valid, nothing is started and the page gets no reply.
                    CommodityUnitSettingActivity.startForResult(fragment, 68,
                            data.getParams().getIsMultiUnit(), data.getParams().getOrderUnitSwitch(), data.getParams().getUnitList());
                }

                return null;
            }
        };
    }

    /**
     * resultCode is not read here. A null Intent is the only case treated as a cancel; any
     * non-null Intent is sent back to the page as a result.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (68 == requestCode) {
            if (data == null) {
                callback.error("ERROR_USER_CANCELLED");
                return;
            }
            String isMultiUnit = data.getStringExtra("isMultiUnit");
            String orderUnitSwitch = data.getStringExtra("orderUnitSwitch");
            // The unit list comes back as a Serializable extra under "commodity_units" and is
            // changed in place before it is sent back.
            ArrayList<CommodityUnit> arrayList = (ArrayList<CommodityUnit>) data.getSerializableExtra("commodity_units");
            // noinspection ConstantConditions
            if ("n".equals(isMultiUnit)) {
                // Single-unit mode ("n"): the first unit becomes the minimum unit ("y") with an
                // exchange rate of 1. An empty or missing list is passed on unchanged.
                if (!CollectionUtils.isEmpty(arrayList)) {
                    arrayList.get(0).setIsMinUnit("y");//手机端多单位改成整单位时默认最小单位为第一个
                    arrayList.get(0).setExchangeRate(new BigDecimal(1));
                }
            } else {
                // Multi-unit mode (any value other than "n", including null): every unit that
                // reports itself as the minimum unit is reset to an exchange rate of 1. For
                // example, units box, case and piece with piece as the minimum end with piece at
                // rate 1, and the other units keep their own rates.
                if (!CollectionUtils.isEmpty(arrayList)) {
                    for (CommodityUnit commodityUnit : arrayList) {
                        if (commodityUnit.isThisMinUnit()) {
                            commodityUnit.setExchangeRate(new BigDecimal(1));
                        }
                    }
                }
            }
            // The three values are packed back into the same OrderUnitData shape the page sent.
            // This lets the page read its answer with the same fields.
            OrderUnitData orderUnitData = new OrderUnitData();
            orderUnitData.setIsMultiUnit(isMultiUnit);
            orderUnitData.setOrderUnitSwitch(orderUnitSwitch);
            orderUnitData.setUnitList(arrayList);
            try {
                // Gson turns the whole object into a string, and that string is parsed into a
                // JSONObject. The result is wrapped as {"data": ...}. Any failure here sends
                // ERROR_UNKOWN_ERROR instead of success.
                JSONObject result = new JSONObject(new Gson().toJson(orderUnitData));
                JSONObject callbackData = new JSONObject();
                callbackData.put("data", result);
                callback.success(callbackData);
            } catch (Exception e) {
                e.printStackTrace();
                callback.error("ERROR_UNKOWN_ERROR");
            }

        }

    }
}
