/*
 * Opens the native label management screen for the web page and returns the resulting label list.
 * The callback starts the screen under request code 83 and ignores the request map.
 * onActivityResult answers through the shared callback, either with the list serialized by Gson
 * under data or with an error when nothing came back.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.commodity.activity.CommodityLabelManageActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签管理
 */

public class LabelManageHandler extends BaseJsHandler {

    public LabelManageHandler(String method, WebViewFragment fragment) {
        super(method, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<Map>(false) {

            @Override
            protected JSONObject handle(Map map) {
                CommodityLabelManageActivity.start(fragment, 83);
                return null;
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and resultCode is never looked at.
        if (83 != requestCode) {
            return;
        }

        if (null == data) {
            callback.error("ERROR_USER_CANCELLED");
            return;
        }

        // The list is raw, so the element type, and with it the JSON keys, come from whatever the
        // screen put into the labels extra.
        ArrayList labelDatas = (ArrayList) data.getSerializableExtra("labels");
        if (null == labelDatas) {
            callback.error("ERROR_USER_CANCELLED");
            return;
        }

        try {
            JSONObject object = new JSONObject();
            // Gson writes the list as a JSON array string, which is parsed back so it can sit
            // under data. A parse failure becomes ERROR_UNKOWN_ERROR.
            object.put("data", new JSONArray(new Gson().toJson(labelDatas)));
            callback.success(object);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error("ERROR_UNKOWN_ERROR");
        }
    }
}
