/*
 * Opens the native schedule settings screen when a web page asks, then reports the two chosen
 * settings back to it. handle starts the screen with request code 56. handleResult reads the two
 * extras and sends them as {"data": {"hasTimer", "hasLocation"}}, or sends a cancel error when
 * there is no data.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.UrlRequest;
import com.talnodex.visit.activity.ScheduleManageSettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 客户计划定时和拜访启动报告设置
 */

public class ScheduleSettingAction extends BaseJsHandler {

    public ScheduleSettingAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<UrlRequest>(false) {

            @Override
            protected JSONObject handle(UrlRequest data) {
                // The UrlRequest content is not used. Every request opens the same screen.
                Intent intent = new Intent(fragment.getActivity(), ScheduleManageSettingActivity.class);
                fragment.startActivityForResult(intent, 56);
                return null;
            }
        };
    }

    /**
     * Neither requestCode nor resultCode is read. Any call with a non-null Intent counts as this
     * screen's result, so callers must route only request 56 here.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            callback.error("ERROR_USER_CANCELLED");
        } else {
            // The extra "record_start_end_info" becomes hasTimer and "record_report_start_loc"
            // becomes hasLocation. A missing extra gives null, and that key is then left out of
            // the JSON.
            String hasTimer = data.getStringExtra("record_start_end_info");
            String hasLocation = data.getStringExtra("record_report_start_loc");
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObjectData = new JSONObject();
            try {
                jSONObjectData.put("hasTimer", hasTimer);
                jSONObjectData.put("hasLocation", hasLocation);
                jSONObject.put("data", jSONObjectData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.success(jSONObject);
        }

    }
}
