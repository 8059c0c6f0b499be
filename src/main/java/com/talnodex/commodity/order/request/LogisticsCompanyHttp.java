package com.talnodex.commodity.order.request;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Function: 获取物流公司
 */

public class LogisticsCompanyHttp {

    /**
     * Hands back the raw response text (orgData), not the parsed JsonElement, and never checks
     * isSuccess. Any response reaching onSuccess is passed on as-is for LogisticsCompanyLoader to
     * cache and parse.
     */
    public void getLogisticsCompanyString(Activity activity, final DataCallback<String> callback) {
        RequestParams params = RequestBuilder.create().buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getPackageTypeUrl(), params,
                        new ApiResponseHandler<JsonElement>() {

                            @Override
                            protected void onSuccess(ApiResponse<JsonElement> result, String orgData) {
                                callback.onSuccess(orgData);
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean internalError, String desc) {
                                callback.onFailure(statusCode, null);
                            }
                        });
    }
}
