/*
 * Opens the barcode setting screen for a web page and sends the barcodes chosen there back to the
 * page. initCallback picks one of five ways to start BarCodeSettingActivity from the request's
 * code, spec list and model list, all with request code 72. onActivityResult matches that code,
 * reads the "bar_code", "isedit" and "bar_codes" extras, and answers through the shared callback
 * with a serialized CommodityData or an error.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.commodity.activity.BarCodeSettingActivity;
import com.talnodex.commodity.entity.CommodityWithSpecs;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;
import com.talnodex.plugin.bridge.CommodityData;
import com.talnodex.plugin.bridge.PluginRequest;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class BarCodeSettingHandler extends BaseJsHandler{

    public BarCodeSettingHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsCallback<PluginRequest<CommodityData>>(false) {
            @Override
            protected JSONObject handle(PluginRequest<CommodityData> request) {
                // An invalid request starts no screen and sends no reply.
                if(request.isValid()) {
                    // Branch order matters: a non-empty code wins even when lists are present;
                    // both lists non-empty go before spec list alone; a model list alone edits
                    // only its first model; with nothing supplied the screen opens blank.
                    if(!TextUtils.isEmpty(request.getParams().getCode())) {
                        // The edit flag is true only when isEdit is exactly "y"; any other value,
                        // including null, gives false.
                        BarCodeSettingActivity.startForEdit(fragment, 72, request.getParams().getCode(),request.getParams().getBarcode(),"y".equals(request.getParams().getIsEdit()));
                    }else if(!CollectionUtils.isEmpty(request.getParams().getSpecList()) && !CollectionUtils.isEmpty(request.getParams().getModelList())) {
                        BarCodeSettingActivity.startWithNormsAndBarCodes(fragment,72,request.getParams().getSpecList(),request.getParams().getModelList());
                    }else if(!CollectionUtils.isEmpty(request.getParams().getSpecList())){
                        BarCodeSettingActivity.startWithNorms(fragment,72,request.getParams().getSpecList());
                    }else if(CollectionUtils.isEmpty(request.getParams().getSpecList()) && !CollectionUtils.isEmpty(request.getParams().getModelList())){
                        BarCodeSettingActivity.startForEdit(fragment,72,request.getParams().getModelList().get(0).getCode(),request.getParams().getModelList().get(0).getBarcode(),"y".equals(request.getParams().getIsEdit()));
                    }else{
                        BarCodeSettingActivity.startForResult(fragment, 72);
                    }
                }
                // Returns null because the answer comes later from onActivityResult.
                return null;
            }
        };
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // 72 is the request code used by every start call above, so results for other requests are
        // ignored here.
        if (72 == requestCode) {
            // A result with no Intent is reported to the page as a user cancel.
            if (data == null) {
                callback.error("ERROR_USER_CANCELLED");
                return;
            }

            CommodityWithSpecs code = (CommodityWithSpecs) data.getSerializableExtra("bar_code");
            boolean isEdit = data.getBooleanExtra("isedit", false);
            ArrayList<CommodityWithSpecs> moreCode = (ArrayList<CommodityWithSpecs>) data.getSerializableExtra("bar_codes");

            // Having neither a single code nor a list is also treated as a cancel.
            if (code == null && moreCode == null) {
                callback.error("ERROR_USER_CANCELLED");
                return;
            }
            try {
                JSONObject wrapper = new JSONObject();
                CommodityData data1 = new CommodityData();
                // In edit mode only the barcode string is returned; otherwise the page always
                // receives a list, for example a single bar_code X becomes modelList [X], while a
                // bar_codes list is passed on as it is.
                if(isEdit){
                    data1.setBarcode(code.getBarcode());
                }else{
                    if(code != null) {
                        moreCode = new ArrayList<>();
                        moreCode.add(code);
                        data1.setModelList(moreCode);
                    }else{
                        data1.setModelList(moreCode);
                    }
                }
                // CommodityData goes through Gson to a string and back into a JSONObject so the
                // page gets plain JSON under "data".
                wrapper.put("data", new JSONObject(new Gson().toJson(data1)));
                callback.success(wrapper);
            } catch (Exception e) {
                e.printStackTrace();
                callback.error("ERROR_UNKOWN_ERROR");
            }
        }
    }
}
