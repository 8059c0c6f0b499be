/*
 * Fetches wish data by POSTing a JSON object as the single userStr form field through the
 * application's shared HTTP client, and reports the outcome asynchronously through the caller's
 * callback. On success the converted payload goes to the callback first. It is then stored in the
 * HTTP response cache under the same url and params, which is where the cache source looks when
 * the network is unavailable. Failures pass the HTTP status code and message through unchanged.
 */
package com.talnodex.birthday.model.datasource;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.model.BirthdayWish2;
import com.talnodex.birthday.model.BirthdayWishesListResponse;
import com.talnodex.birthday.model.BirthdayWishesResponse;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkBirthdayDataSource implements BirthdayDataSource {
    private final Context context;

    public NetworkBirthdayDataSource(Context context) {
        this.context = context;
    }

    @Override
    public void loadWishPage(int pageIndex, final DataCallback<BirthdayWishesResponse> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageIndex", String.valueOf(pageIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Final because the response handler below captures url and httpParams to write the cache
        // entry after the reply.
        final String url = ApiUrls.getQueryWishRemarkUrl();
        final RequestParams httpParams = new RequestParams();
        httpParams.put("userStr", params.toString());

        SOSApplication.getInstance().getHttpClient().post(url, httpParams, new ApiResponseHandler<BirthdayWishesResponse>() {
            @Override
            protected void onSuccess(ApiResponse<BirthdayWishesResponse> response, String rawJson) {
                handleSuccess((ApiResponse) response, rawJson);
            }

            protected void handleSuccess(ApiResponse<BirthdayWishesResponse> response, String rawJson) {
                BirthdayWishesResponse data = response.getConvertedData();
                // The callback gets the data before the cache write; a null data is still passed
                // on and handed to put.
                callback.onSuccess(data);

                //缓存HTTP POST请求
                HttpResponseCache httpResponseCache = new HttpResponseCache();
                httpResponseCache.put(url, httpParams, data);
            }

            @Override
            protected void onFailure(int httpStatusCode, boolean isLocalError, String errorMessage) {
                // isLocalError is ignored, so local and server errors reach the caller the same
                // way.
                callback.onFailure(httpStatusCode, errorMessage);
            }
        });
    }

    @Override
    public void loadWishList(int pageIndex, final DataCallback<List<BirthdayWish2>> callback) {
        JSONObject params = new JSONObject();

        final String url = ApiUrls.getMyBirthdayWishSummaryUrl();
        final RequestParams httpParams = new RequestParams();
        // The body is always "{}", so pageIndex does not change the request and every page returns
        // the same summary.
        httpParams.put("userStr", params.toString());

        SOSApplication.getInstance().getHttpClient().post(url, httpParams, new ApiResponseHandler<BirthdayWishesListResponse>() {
            @Override
            protected void onSuccess(ApiResponse<BirthdayWishesListResponse> response, String rawJson) {
                handleSuccess((ApiResponse) response, rawJson);
            }

            protected void handleSuccess(ApiResponse<BirthdayWishesListResponse> response, String rawJson) {
                BirthdayWishesListResponse info = response.getConvertedData();
                // A null payload is reported as success with a null list and is not cached, unlike
                // loadWishPage, so any earlier cached summary is not overwritten.
                if (info == null) {
                    callback.onSuccess(null);
                    return;
                }
                callback.onSuccess(info.getWishes());

                //缓存HTTP POST请求
                HttpResponseCache httpResponseCache = new HttpResponseCache();
                // The whole response is cached, not just the list, because the cache source reads
                // it back as BirthdayWishesListResponse.
                httpResponseCache.put(url, httpParams, info);
            }

            @Override
            protected void onFailure(int httpStatusCode, boolean isLocalError, String errorMessage) {
                callback.onFailure(httpStatusCode, errorMessage);
            }
        });
    }
}
