/*
 * Hands the visit record held in the in-memory cache to a web page. handle looks up the
 * "schedule_report_cache_visit_record_detail" entry in CacheManager and, when it is a
 * ScheduleVisitRecord, replies through the callback with it under "data.visitRecord". Another part
 * of the app must place the record in the cache before the page asks.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.data.CacheManager;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;
import com.talnodex.plugin.bridge.EmptyData;
import com.talnodex.visit.entity.ScheduleVisitRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleVisitRecordHandler extends BaseJsHandler {

    public ScheduleVisitRecordHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsCallback<EmptyData>(false) {
            @Override
            protected JSONObject handle(EmptyData emptyData) {
                Object visitRecordObject = CacheManager.getInstance().get("schedule_report_cache_visit_record_detail");
                // The instanceof test also rejects null, so a missing or wrongly typed entry sends
                // no reply at all.
                if (visitRecordObject != null && visitRecordObject instanceof ScheduleVisitRecord) {
                    ScheduleVisitRecord visitRecord = (ScheduleVisitRecord) visitRecordObject;
                    JSONObject result = new JSONObject();
                    try {
                        JSONObject object = new JSONObject();
                        // Gson serializes the record and the JSON is parsed back so it nests as an
                        // object under "visitRecord".
                        object.put("visitRecord", new JSONObject(new Gson().toJson(visitRecord)));
                        result.put("data", object);
                        callback.success(result);
                    } catch (JSONException e) {
                        // A JSON failure is only printed, and the page gets no callback.
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
    }

    /**
     * No screen is started by this handler, so results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
