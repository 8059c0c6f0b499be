/*
 * Asks a server endpoint for a preview of a web link and delivers the result to a callback as a
 * JSON string, or null on any failure. Each instance keeps at most one request running, because a
 * new get cancels the previous unfinished one.
 */
package com.talnodex.im.model.dao;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

public class LinkFetch {
    private RequestHandle requestHandle;

    public void get(final String url, final ResultCallback2 callback) {
        // Cancelling first stops a slower earlier response from reaching its callback after the
        // newer request.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }
        String realUrl = adjustUrl(url);
        // The server is asked for titleNum -1, up to 50 content units and 1 image for the
        // normalized URL.
        RequestParams params = RequestBuilder.create().put("url", realUrl).put("titleNum", "-1")
                .put("contentNum", "50").put("imageNum", "1").buildParams();
        requestHandle = SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getFetchNewsByUrlUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> apiResponse, String s) {
                if (callback != null) {
                    // A callback may be null. An HTTP failure or a non-success API response both
                    // produce null, so callers cannot tell the two apart.
                    if (apiResponse.isSuccess()) {
                        callback.onResult(apiResponse.getConvertedData().toString());
                    } else {
                        callback.onResult(null);
                    }
                }
            }

            @Override
            protected void onFailure(int i, boolean b, String s) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    private String adjustUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = "https://" + url;
        }
        return url;
    }
}
