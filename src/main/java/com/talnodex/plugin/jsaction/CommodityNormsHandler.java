/*
 * Opens the screen for adding specs and models to a commodity and returns what was added to the
 * web page. handle takes goodsId from a valid request and starts CommodityNormsAddActivity with
 * request code 80. onActivityResult matches that code and sends back commodityId, specList and
 * modelList under "data", or an error code through the shared callback.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.commodity.activity.CommodityNormsAddActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;
import com.talnodex.plugin.jsbridge.entity.CommodityNormsData;
import com.talnodex.plugin.bridge.PluginRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityNormsHandler extends BaseJsHandler{

    public CommodityNormsHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsCallback<PluginRequest<CommodityNormsData>>(false) {
            @Override
            protected JSONObject handle(PluginRequest<CommodityNormsData> request) {
                // A null or invalid request opens nothing and the page gets no reply.
                if (request != null && request.isValid()) {
                    CommodityNormsAddActivity.start(fragment, request.getParams().getGoodsId(), 80);
                }
                // Null because the reply is sent from onActivityResult once the screen finishes.
                return null;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (80 == requestCode) {
            // No Intent means the screen closed without a result, which the page sees as a user
            // cancel.
            if (data == null) {
                callback.error("ERROR_USER_CANCELLED");
                return;
            }
            String commodityId = data.getStringExtra("commodityId");
            // The "new_models" extra fills modelList and "new_specs" fills specList; note the
            // cross-over between the variable names and the keys.
            ArrayList addNorms = (ArrayList) data.getSerializableExtra("new_models");
            ArrayList addStandards = (ArrayList) data.getSerializableExtra("new_specs");
            //拼接jsonobject
            try {
                JSONObject object = new JSONObject();
                // On Android a null commodityId removes the key, so "commodityId" is then absent
                // from the reply instead of being null.
                object.put("commodityId", commodityId);
                // If a list extra is missing, Gson writes the text "null", JSONArray rejects it,
                // and the catch below reports ERROR_UNKOWN_ERROR.
                object.put("specList", new JSONArray(new Gson().toJson(addStandards)));
                object.put("modelList", new JSONArray(new Gson().toJson(addNorms)));

                JSONObject result = new JSONObject();
                result.put("data", object);
                callback.success(result);
            } catch (Exception e) {
                e.printStackTrace();
                callback.error("ERROR_UNKOWN_ERROR");
            }
        }
    }
}
