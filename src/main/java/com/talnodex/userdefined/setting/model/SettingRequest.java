/*
 * Posts to two settings endpoints through the application's shared HTTP client and turns the load
 * reply into a success or failure callback. loadSettings treats the string handed to the handler's
 * onSuccess as raw JSON, reads its integer "result" field, and calls ResultCallback.onSuccess only
 * for 0. A result of 1 or -1, an unparsable body, an empty body or an HTTP failure ends in
 * onFailure, and any other result value calls neither method. saveSettings posts the same way, but
 * its reply goes to an empty handler, so the caller hears nothing back.
 */
package com.talnodex.userdefined.setting.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置请求对象
 */
public class SettingRequest {


    /**
     * 结果状态
     */
    private final int resultSuccess = 0; //成功
    private final int resultFailure = -1;//失败

    /**
     * 接口返回的值
     */
    private final int resultNone = 0;
    /**
     * Reply codes as read from "result": resultNone shares the value 0 with resultSuccess, and 1
     * is routed to onFailure in handleResult.
     */
    private final int resultRejected = 1;

    /**
     * 加载设置回调函数
     */
    public interface ResultCallback {

        /**
         * 请求成功后回调
         */
        void onSuccess();

        /**
         * 请求失败或返回结果异常时回调
         */
        void onFailure();
    }

    /**
     * 加载配置实现
     */
    public void loadSettings(final ResultCallback callback) {
        // callback is held by the anonymous handler; each path below calls it at most once, and a
        // result outside 0, 1 and -1 calls nothing.
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getIsSendedBidaUrl(), new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String defaultToastMsg) {
                ApiResponse<JsonElement> d = response;
                // The second argument is parsed directly as the JSON body by handleResult, not
                // shown as toast text.
                handleResult(d, defaultToastMsg);
            }

            protected void handleResult(ApiResponse<JsonElement> result, String originJson) {
                // An empty or null body counts as a failure before any parsing.
                if (TextUtils.isEmpty(originJson)) {
                    callback.onFailure();
                    return;
                }
                int realResult = resultSuccess;
                try {
                    JSONObject resultJsonObj = new JSONObject(originJson);
                    // For a body {"result":1}, realResult becomes 1 and only the rejected branch
                    // fires; a missing key or a value not convertible to int makes getInt throw
                    // JSONException, which lands in the catch.
                    realResult = resultJsonObj.getInt("result");
                    //成功
                    if (resultSuccess == realResult) callback.onSuccess();
                    // Both 1 (rejected) and -1 (failure) map to onFailure; only 0 maps to
                    // onSuccess.
                    if (resultRejected == realResult) callback.onFailure();
                    //异常
                    if (resultFailure == realResult) callback.onFailure();

                } catch (JSONException e) {
                    callback.onFailure();
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean networkError,
                                     String err) {
                // HTTP errors and network errors reach the caller as the same onFailure.
                callback.onFailure();
            }
        });
    }

    /**
     * 保存设置
     */
    public void saveSettings() {
        // The reply and any failure are dropped, so callers get no signal that the save finished.
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getSendedBidaUrl(), new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String defaultToastMsg) {
                ApiResponse<JsonElement> d = response;
                handleResult(d, defaultToastMsg);
            }

            protected void handleResult(ApiResponse<JsonElement> result, String originJson) {

            }

            @Override
            protected void onFailure(int statusCode, boolean networkError,
                                     String err) {

            }
        });
    }
}
