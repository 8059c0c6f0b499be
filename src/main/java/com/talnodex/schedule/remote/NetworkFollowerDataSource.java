/*
 * Talks to the follower endpoints through the application's synchronous HTTP client; the result is
 * checked right after each call, so callbacks fire before the method returns. Each failure level
 * (no result, unsuccessful HTTP result, missing body, API-level failure) ends in onFailure with
 * code -256. A successful fetch is also stored in HttpResponseCache under the key that
 * LocalFollowerDataSource reads.
 */
package com.talnodex.schedule.remote;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.entity.Employee;
import com.talnodex.schedule.entity.FollowerListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NetworkFollowerDataSource implements FollowerDataSource {

    private final Context context;

    public NetworkFollowerDataSource(Context context) {
        this.context = context;
    }

    @Override
    public void fetchFollowers(final DataCallback<List<Employee>> callback) {
        // A fresh builder gives the same params here and in the cache write below, so the cache
        // key matches the one used for the read.
        RequestBuilder builder = RequestBuilder.create();
        HttpResult<FollowerListResponse> result = SOSApplication.getInstance().getSyncHttpClient()
                .getJson(ApiUrls.getScheduleAttentionListUrl(), builder.buildParams(), FollowerListResponse.class);
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        if (!result.isSuccess()) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<FollowerListResponse> response = result.data;
        if (response == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        String messageDesc = response.getDesc();
        // The server's desc is preferred; the R.string.wangluolianjieshibai text is the fallback.
        // It is only reported when the API says the call failed.
        if (TextUtils.isEmpty(messageDesc)) {
            messageDesc = ResourceHelper.getString2(R.string.wangluolianjieshibai);
        }
        if (!response.isSuccess()) {
            callback.onFailure(-256, messageDesc);
            return;
        }
        FollowerListResponse data = response.getConvertedData();
        // The callback runs before the cache write, so an exception thrown from onSuccess would
        // skip caching.
        callback.onSuccess(data.getContents());
        HttpResponseCache<FollowerListResponse> cache = new HttpResponseCache<>();
        cache.put(ApiUrls.getScheduleAttentionListUrl(), builder.buildParams(), data);
    }

    @Override
    public void saveFollowers(List<String> userCodes, SimpleCallback callback) {
        RequestBuilder builder = RequestBuilder.create();
        if (userCodes == null) {
            userCodes = new ArrayList<>();
        }
        JSONArray array = null;
        try {
            array = new JSONArray(new Gson().toJson(userCodes));
        } catch (JSONException e) {
            // If parsing fails, array stays null and the request is sent without empCodes.
            e.printStackTrace();
        }
        if (array != null) {
            builder.put("empCodes", array);
        }
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient()
                .getJson(ApiUrls.getScheduleAttentionModifyUrl(), builder.buildParams(), JsonElement.class);
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        if (!result.isSuccess()) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<JsonElement> response = result.data;
        if (response == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        String messageDesc = response.getDesc();
        if (TextUtils.isEmpty(messageDesc)) {
            messageDesc = ResourceHelper.getString2(R.string.wangluolianjieshibai);
        }
        if (response.isSuccess()) {
            callback.onDone();
        } else {
            callback.onFailure(-256, messageDesc);
        }
    }
}
