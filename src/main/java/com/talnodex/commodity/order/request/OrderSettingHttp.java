/*
 * Reads and writes the fund manager configuration as an Account. getOrderSettings posts with no
 * extra parameters and delivers the parsed Account. saveOrderSettings serializes an Account with
 * Gson, wraps it as a JSONObject under "value", and posts it.
 */
package com.talnodex.commodity.order.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.entity.Account;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSettingHttp {

    /**
     * Success requires non-null converted data; otherwise the server's code and description reach
     * the callback, and a transport failure gives only the status code.
     */
    public void getOrderSettings(Activity activity, final DataCallback<Account> callback) {
        RequestParams params = RequestBuilder.create().buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getFundManagerConfigUrl(), params, new ApiResponseHandler<Account>() {
                    @Override
                    protected void onSuccess(ApiResponse<Account> result, String orgData) {
                        if (result.isSuccess() && result.getConvertedData() != null) {
                            callback.onSuccess(result.getConvertedData());
                        } else {
                            callback.onFailure(result.getResultCode(), result.getDesc());
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean internalError, String desc) {
                        callback.onFailure(statusCode, null);
                    }
                });
    }

    /**
     * Gson turns the Account into JSON text, which is parsed again into an org.json JSONObject so
     * that RequestBuilder gets an object rather than a string. If that parse throws JSONException,
     * the trace is printed, no request is sent and the callback is not called.
     */
    public void saveOrderSettings(Activity activity, Account account, final DataCallback callback) {
        try {
            RequestBuilder b = RequestBuilder.create();
            b.put("value", new JSONObject(new Gson().toJson(account)));
            RequestParams params = b.buildParams();
            SOSApplication.getInstance().getHttpClient()
                    .post(activity, ApiUrls.setFundManagerConfigUrl(), params,
                            new ApiResponseHandler<JsonElement>() {
                                @Override
                                protected void onSuccess(ApiResponse<JsonElement> result, String orgData) {
                                    // A success response with no data counts as a failure here, so
                                    // the server must return a body for the save to be reported as
                                    // successful.
                                    if (result.isSuccess() && result.getConvertedData() != null) {
                                        callback.onSuccess(result.getConvertedData());
                                    } else {
                                        callback.onFailure(result.getResultCode(), result.getDesc());
                                    }
                                }

                                @Override
                                protected void onFailure(int statusCode, boolean internalError, String desc) {
                                    callback.onFailure(statusCode, null);
                                }
                            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
