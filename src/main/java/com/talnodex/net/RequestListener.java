package com.talnodex.net;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.talnodex.lib.http.response.ApiResponse;

import org.json.JSONObject;

/**
 * The stages of a {@link BaseRequest}: start, the server reply, failure, the end of the progress
 * and the messages that the server sends with its result.
 */
public abstract class RequestListener {

    public abstract void onStart(String url, JSONObject params, RequestHandle handle, boolean showLoading);

    public abstract void cancelRequest(String url, RequestHandle handle);

    public abstract void onResponse(ApiResponse<JsonElement> response, String result);

    public abstract void onFailure(int statusCode, boolean isNetworkError, String msg);

    public abstract void onProgressEnd(String msg);

    public abstract void onErrorMessage(String result, String resultMsg);

    public abstract void onSuccessMessage(String result, String resultMsg);
}
