/*
 * Lets the web page edit commodity specs in the native norms settings screen and returns the
 * edited list. The callback opens the screen either empty or prefilled with the page's spec list,
 * in both cases under request code 71. onActivityResult wraps the returned list as data.specList.
 * A missing intent or params_norms extra is reported as ERROR_USER_CANCELLED, and any failure
 * while building the JSON as ERROR_UNKOWN_ERROR.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.commodity.activity.CommodityNormsSettingActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.PluginRequest;
import com.talnodex.plugin.bridge.SpecListData;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品规格选择
 */

public class NormsSelectHandler extends BaseJsHandler {

    public NormsSelectHandler(String method, WebViewFragment fragment) {
        super(method, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<PluginRequest<SpecListData>>(false) {

            @Override
            protected JSONObject handle(PluginRequest<SpecListData> request) {
                // When CollectionUtils.isEmpty reports the spec list empty, the plain screen
                // opens; otherwise the existing specs are passed in for editing.
                if (CollectionUtils.isEmpty(request.getParams().getSpecList())) {
                    CommodityNormsSettingActivity.start(fragment, 71);
                } else {
                    CommodityNormsSettingActivity.startWithNorms(fragment, 71, request.getParams().getSpecList());
                }
                return null;
            }
        };
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (71 != requestCode) {
            return;
        }

        if (null == data) {
            callback.error("ERROR_USER_CANCELLED");
            return;
        }

        // The list is raw, so its element type, and the JSON it yields, depend on what the screen
        // stored.
        ArrayList normsList = (ArrayList) data.getSerializableExtra("params_norms");
        if (null == normsList) {
            callback.error("ERROR_USER_CANCELLED");
            return;
        }

        try {
            JSONObject specList = new JSONObject();
            // The resulting shape is {"data":{"specList":[...]}}, one level deeper than the data
            // array of the label handlers.
            specList.put("specList", new JSONArray(new Gson().toJson(normsList)));
            JSONObject object = new JSONObject();
            object.put("data", specList);
            callback.success(object);
        } catch (Exception e) {
            e.printStackTrace();
            callback.error("ERROR_UNKOWN_ERROR");
        }
    }
}
