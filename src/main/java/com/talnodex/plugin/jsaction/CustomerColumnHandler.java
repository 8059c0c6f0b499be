/*
 * Opens a column chooser for the page and returns the columns the user picked. handle maps the
 * requested type to a chooser mode and starts the screen with request code 65, passing along the
 * code and the codes already selected. onActivityResult turns the returned list into a JSON array
 * under "data".
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.customer.column.view.ChooseCustomerColumnActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.CustomerColumnWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerColumnHandler extends BaseJsHandler {

    public CustomerColumnHandler(String tag, WebViewFragment fragment) {
        super(tag, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<CustomerColumnWrapper>(false) {
            @Override
            protected JSONObject handle(CustomerColumnWrapper data) {
                // A type of "customer" selects mode "1"; any other value, null included, selects
                // "2".
                String customerColumnEntityType = "1";
                if (!TextUtils.equals(data.getParams().getType(), "customer")) {
                    customerColumnEntityType = "2";
                }
                ChooseCustomerColumnActivity.start(fragment, data.getParams().getCode(), customerColumnEntityType, data.getParams().getSelectedCodeList(), 65);
                return null;
            }
        };
    }

    /**
     * Every result is treated as the chooser's, whatever the request code. A null intent is
     * reported as a user cancel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            callback.error("ERROR_USER_CANCELLED");
        } else {
            ArrayList<CustomerColumnInfo> customerColumnInfoList = data.getParcelableArrayListExtra("key_result_receivers");
            JSONObject result = new JSONObject();
            JSONArray columnInfoJsonArr = null;
            try {
                // The list goes through Gson and is parsed back into a JSONArray. A null list
                // serialises to null, which JSONArray rejects, so the page then receives {}.
                columnInfoJsonArr = new JSONArray(new Gson().toJson(customerColumnInfoList, new TypeToken<List<CustomerColumnInfo>>(){}.getType()));
                result.put("data", columnInfoJsonArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.success(result);
        }
    }
}
