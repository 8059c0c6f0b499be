/*
 * Lets the page pick a province, city and district. The handler opens the cascade selection screen
 * with any preselected codes and returns nothing right away. The page's reply comes only from
 * handleResult, which receives the screen's result intent and turns it into names or a cancel
 * error.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.deprecated._customernew.activity.ProCityAreaCasCadeActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.entity.SelectAreaRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAreaAction extends BaseJsHandler {

    public SelectAreaAction(String apiStr, WebViewFragment fragment) {
        super(apiStr, fragment);
    }

    @Override
    protected void initCallback() {

        callback = new JsBridge.JsCallback<SelectAreaRequest>(false) {
            @Override
            protected JSONObject handle(final SelectAreaRequest request) {
                String provinceCode = null;
                String cityCode = null;
                String countryCode = null;

                // Indexes 0, 1 and 2 of params are read as the province, city and district codes,
                // and empty strings become null; the array needs at least three entries, because a
                // shorter one throws ArrayIndexOutOfBoundsException.
                if (request != null && !TextUtils.isEmpty(request.getParams()[0])) {
                    provinceCode = request.getParams()[0];
                }
                if (request != null && !TextUtils.isEmpty(request.getParams()[1])) {
                    cityCode = request.getParams()[1];
                }
                if (request != null && !TextUtils.isEmpty(request.getParams()[2])) {
                    countryCode = request.getParams()[2];
                }

                ProCityAreaCasCadeActivity.start(fragment, 64, provinceCode,
                        cityCode, countryCode);
                return null;
            }
        };
    }

    public void handleResult(Intent data) {
        // A null result intent is reported to the page as ERROR_USER_CANCELLED.
        if (data == null) {
            callback.error("ERROR_USER_CANCELLED");
        } else {
            JSONObject jsonObject = new JSONObject();
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            // The district name arrives under the extra key "country" and is sent back as
            // districtName.
            String district = data.getStringExtra("country");
            try {
                jsonObject.put("provinceName", province);
                jsonObject.put("cityName", city);
                jsonObject.put("districtName", district);
                callback.success(jsonObject);
            } catch (JSONException e) {
                // If a put fails, no reply is sent to the page.
                e.printStackTrace();
            }
        }
    }
}
