/*
 * Lets a web page open the commodity brand management screen and receive the brand list it
 * returns. handle starts CommodityBrandManageActivity with request code 82 and returns nothing at
 * once; onActivityResult matches that code, reads the "brands" extra and answers through the
 * callback with the list under "data" or an error.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.commodity.activity.CommodityBrandManageActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityBrandHandler extends BaseJsHandler{

    public CommodityBrandHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        // The incoming map is not read; every call simply opens the screen.
        callback = new JsCallback<Map>(false) {
            @Override
            protected JSONObject handle(Map data) {
                CommodityBrandManageActivity.start(fragment, 82);
                return null;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 82 ties this result to the start call in handle; other request codes are ignored.
        if (82 == requestCode) {
            if (data == null) {
                callback.error("ERROR_USER_CANCELLED");
                return;
            }
            ArrayList allBrands = (ArrayList) data.getSerializableExtra("brands");
            // A missing Intent or a missing "brands" extra is reported as a user cancel rather
            // than as an empty list.
            if (allBrands == null){
                callback.error("ERROR_USER_CANCELLED");
                return;
            }
            //拼接jsonobject
            try {
                JSONObject result = new JSONObject();
                // Gson serializes the list and JSONArray parses it back, giving the page one JSON
                // object per brand.
                result.put("data", new JSONArray(new Gson().toJson(allBrands)));
                callback.success(result);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.error("ERROR_UNKOWN_ERROR");
            }
        }
    }
}
