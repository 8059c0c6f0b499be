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

import java.net.HttpURLConnection;

/**
 * Function: 获取物流公司
 */

public class LogisticsCompanyHttp {

    /**
     * Hands back the raw response text (orgData), not the parsed JsonElement. The company list
     * comes as a flat map without a result code; a response that carries a result code other
     * than success is reported through onFailure, so LogisticsCompanyLoader caches no error.
     */
    public void getLogisticsCompanyString(Activity activity, final DataCallback<String> callback) {
        RequestParams params = RequestBuilder.create().buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getPackageTypeUrl(), params,
                        new ApiResponseHandler<JsonElement>() {

                            @Override
                            protected void onSuccess(ApiResponse<JsonElement> result, String orgData) {
                                if (result != null && (result.getResult() == null || result.isSuccess())) {
                                    callback.onSuccess(orgData);
                                } else {
                                    callback.onFailure(HttpURLConnection.HTTP_OK, null);
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean internalError, String desc) {
                                callback.onFailure(statusCode, null);
                            }
                        });
    }
}
