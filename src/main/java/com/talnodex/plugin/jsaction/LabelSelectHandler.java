/*
 * Lets the web page multi-select labels. The callback hands the page's current tag list to the
 * native label list under request code 69, and onActivityResult turns the chosen tags into a
 * LabelResult. Tags with an empty id are skipped; each of the rest adds its id to code and its
 * name to the comma-joined labelStr. A missing selected_labels extra counts as an empty selection
 * rather than a cancel, so the page still gets success with an empty code list.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.commodity.activity.CommodityLabelsListActivity;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.LabelRequestParams;
import com.talnodex.plugin.bridge.PluginRequest;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签多选
 */

public class LabelSelectHandler extends BaseJsHandler {

    public LabelSelectHandler(String method, WebViewFragment fragment) {
        super(method, fragment);
    }

    /**
     * Gson uses the keys labelStr and code. When no tag has an id, labelStr stays null and Gson's
     * defaults leave it out, giving {"code":[]}.
     */
    public static class LabelResult implements Serializable {
        private String labelStr;
        private ArrayList<String> code = new ArrayList<String>();
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<PluginRequest<LabelRequestParams>>(false) {

            @Override
            protected JSONObject handle(PluginRequest<LabelRequestParams> request) {
                CommodityLabelsListActivity.start(fragment, request.getParams().getTagList(), 69);
                return null;
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (69 != requestCode) {
            return;
        }

        if (null == data) {
            callback.error("ERROR_USER_CANCELLED");
            return;
        }

        ArrayList<CommodityTag> labelDatas = (ArrayList<CommodityTag>) data.getSerializableExtra("selected_labels");
        if (null == labelDatas) {
            labelDatas = new ArrayList<CommodityTag>();
        }

        LabelResult datas = new LabelResult();
        // Example: the tags ("1","Red"), ("","Blue") and ("3","Big") give code ["1","3"] and
        // labelStr "Red,Big," before the trim below.
        for (CommodityTag commodityTag : labelDatas) {
            if (!TextUtils.isEmpty(commodityTag.getId())) {
                datas.code.add(commodityTag.getId());

                // The first accepted name starts the string, because appending to a null labelStr
                // would put the text "null" in front.
                if (TextUtils.isEmpty(datas.labelStr)) {
                    datas.labelStr = commodityTag.getName() + ",";
                } else {
                    datas.labelStr += commodityTag.getName() + ",";
                }
            }
        }

        // drop the trailing comma
        if (labelDatas.size() > 0 && datas.code.size() > 0) {
            // A non-empty code list guarantees labelStr was set, so substring never runs on null;
            // "Red,Big," becomes "Red,Big".
            datas.labelStr = datas.labelStr.substring(0, datas.labelStr.length() - 1);
        }

        try {
            JSONObject object = new JSONObject();
            object.put("data", new JSONObject(new Gson().toJson(datas)));
            callback.success(object);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error("ERROR_UNKOWN_ERROR");
        }
    }
}
