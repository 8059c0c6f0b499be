/*
 * Requests the base-data sync times from the server and parses the JSON body into
 * SyncBaseDataTimeResult with Gson.
 */
package com.talnodex.sync.model.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.sync.model.result.SyncBaseDataTimeResult;
import com.talnodex.sync.model.result.SyncTimeParams;

public class SyncBaseDataTimeRequest extends DefaultNetRequest {

    @Override
    public Object parseResponse(String bodyResponse) {
        // The generic parse hook only delegates, so the typed result reaches the callback through
        // this path.
        return parseResult(bodyResponse);
    }

    /**
     * Returns null for a null or empty body and for any exception thrown while parsing, such as
     * malformed JSON. Callers must handle a null result.
     */
    public SyncBaseDataTimeResult parseResult(String bodyResponse) {

        try {
            if (!TextUtils.isEmpty(bodyResponse)) {
                Gson gson = new Gson();
                SyncBaseDataTimeResult baseResult = gson.fromJson(bodyResponse, SyncBaseDataTimeResult.class);
                return baseResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sets the callback, the sync-time URL and the parameters, then starts the request. These
     * setters chain, so all three are set before execute runs.
     */
    public void requestSyncTime(SyncTimeParams params, HttpCallback<SyncBaseDataTimeResult> callback) {
        setCallback(callback)
                .setUrl(ApiUrls.getBaseDataTimeUrl())
                .setParams(params)
                .execute();
    }

}
