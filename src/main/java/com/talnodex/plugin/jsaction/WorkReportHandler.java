/*
 * Exchanges work report data between the page and WorkReportContentActivity. A request with ioType
 * "set" passes its parameters to applyPluginData and answers with an empty object. Any other
 * ioType, null included, answers with the current report list serialised by Gson under data and
 * the report type name under type.
 */
package com.talnodex.plugin.jsaction;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.db.entity.WorkReportItem;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.KParamsWrapper;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.visit.activity.WorkReportContentActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作报告数据获取/填充
 */
public class WorkReportHandler extends BaseJsHandler {

    public WorkReportHandler(String bridgeName, WebViewFragment fragment) {
        super(bridgeName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<KParamsWrapper>(false) {
            @Override
            protected JSONObject handle(KParamsWrapper p) {
                JSONObject result = new JSONObject();
                // TextUtils.equals treats a null ioType as unequal, so it falls through to the
                // read branch.
                if(TextUtils.equals(p.getParams().getIoType(), "set")){
                    WorkReportContentActivity.applyPluginData(p.getParams());
                    callback.success(result);
                }else{
                    List<WorkReportItem> report = WorkReportContentActivity.getReportList();
                    String type = WorkReportContentActivity.getReportTypeName();
                    try {
                        result.put("data", new JSONArray(new Gson().toJson(report)));
                        result.put("type", type);
                        callback.success(result);
                    } catch (JSONException e) {
                        // If the Gson output is not a JSON array, for example a null list that
                        // Gson writes as null, the error is only logged and the page receives no
                        // answer.
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
    }

}
