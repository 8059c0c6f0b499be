/*
 * Lets the web page pick a commodity brand. The JS bridge callback opens the native brand list
 * with the page's brand id filled in, and the chosen brand comes back later through
 * onActivityResult. The two halves are linked only by request code 70, which must stay the same in
 * both places. The page gets its answer through the shared callback field: either success with a
 * data object holding brandId and brandName, or an error code.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.commodity.activity.CommodityBrandsListActivity;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.BrandRequestParams;
import com.talnodex.plugin.bridge.PluginRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品品牌选择2
 */
public class CommodityBrandHandler2 extends BaseJsHandler {

    public CommodityBrandHandler2(String method, WebViewFragment fragment) {
        super(method, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<PluginRequest<BrandRequestParams>>(false) {

            @Override
            protected JSONObject handle(PluginRequest<BrandRequestParams> request) {
                // An invalid request returns at once, so no brand list is opened for it and no
                // result for code 70 follows.
                if (!request.isValid()) {
                    return null;
                }

                // Only the id is filled in before the brand is handed to the list screen.
                CommodityBrand commodityBrand = new CommodityBrand();
                commodityBrand.setId(request.getParams().getBrandId());
                CommodityBrandsListActivity.start(fragment, commodityBrand, 70);
                return null;
            }
        };
    }

    /**
     * Gson turns this into the page's data object, using the field names brandId and brandName as
     * keys; by Gson's default settings a null field is left out.
     */
    public static class BrandResult implements Serializable {
        private String brandId;
        private String brandName;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored. resultCode is not checked, so only a
        // missing intent or a missing brand counts as a cancel.
        if (70 != requestCode) {
            return;
        }

        if (null == data) {
            callback.error("ERROR_USER_CANCELLED");
            return;
        }

        CommodityBrand brand = (CommodityBrand) data.getSerializableExtra("selected_brand");
        if (null == brand) {
            callback.error("ERROR_USER_CANCELLED");
            return;
        }

        BrandResult brandData = new BrandResult();
        brandData.brandId = brand.getId();
        brandData.brandName = brand.getName();

        try {
            JSONObject object = new JSONObject();
            // Gson builds a JSON string that is parsed back into a JSONObject. For example, id
            // "12" and name "Red" give {"data":{"brandId":"12","brandName":"Red"}}.
            object.put("data", new JSONObject(new Gson().toJson(brandData)));
            callback.success(object);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error("ERROR_UNKOWN_ERROR");
        }

    }
}
