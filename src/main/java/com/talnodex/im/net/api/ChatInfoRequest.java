/*
 * Sends a ConversationModifyParam to the URL from ApiUrls.getConversationDeleteUrl and parses the
 * response text with Gson into a ChatInfoResult for the callback.
 */
package com.talnodex.im.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.net.entity.ChatInfoResult;
import com.talnodex.im.net.entity.ConversationModifyParam;

public class ChatInfoRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String responseResult) {
        return parseResponse(responseResult);
    }

    /**
     * Returns null both for an empty body and for JSON that fails to parse (the error is only
     * printed), so callers cannot tell the two apart.
     */
    public ChatInfoResult parseResponse(String responseResult) {
        ChatInfoResult result = null;
        try{
            if (!TextUtils.isEmpty(responseResult)) {
                result = new Gson().fromJson(responseResult, ChatInfoResult.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public void send(ConversationModifyParam param, HttpCallback<ChatInfoResult> callback) {
        call(callback)
                .url(ApiUrls.getConversationDeleteUrl())
                .params(param)
                .execute();
    }
}
