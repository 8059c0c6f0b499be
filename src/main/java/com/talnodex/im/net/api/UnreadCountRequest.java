/*
 * Serves SortMessageTask.fetchSessionsLatest: it sends a GetMessagesBySessionsParam covering
 * several sessions to the messages-by-sessions URL and parses the reply with Gson into an
 * UnreadSessionsResult.
 */
package com.talnodex.im.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.net.entity.GetMessagesBySessionsParam;
import com.talnodex.im.net.entity.UnreadSessionsResult;

public class UnreadCountRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String responseResult) {
        return parseResponse(responseResult);
    }

    /**
     * Empty input gives null, and malformed JSON also gives null after printing the stack trace,
     * so the callback's result needs a null check.
     */
    public UnreadSessionsResult parseResponse(String responseResult) {
        UnreadSessionsResult result = null;
        try{
            if (!TextUtils.isEmpty(responseResult)) {
                result = new Gson().fromJson(responseResult, UnreadSessionsResult.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends with method code 1, the same code SessionMessagesRequest uses for its single-session
     * query.
     */
    public void send(GetMessagesBySessionsParam param, HttpCallback<UnreadSessionsResult> callback) {
        String url = ApiUrls.getMessagesBySessionsUrl();
        call(callback)
                .url(url)
                .params(param)
                .method(1)
                .execute();
    }
}
