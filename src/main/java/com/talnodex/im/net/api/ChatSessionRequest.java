/*
 * Requests the conversation list by sending a ChatListParam to the conversation pull URL from
 * ApiUrls, then parses the reply with Gson into a ChatInfoResponse.
 */
package com.talnodex.im.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.net.entity.ChatInfoResponse;
import com.talnodex.im.net.entity.ChatListParam;

public class ChatSessionRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String responseResult) {
        return parseResponse(responseResult);
    }

    /**
     * Returns null for an empty response, and also when Gson throws; in that case the stack trace
     * is printed and nothing is rethrown.
     */
    public ChatInfoResponse parseResponse(String responseResult) {
        ChatInfoResponse result = null;
        try{
            if (!TextUtils.isEmpty(responseResult)) {
                result = new Gson().fromJson(responseResult, ChatInfoResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public void send(ChatListParam param, HttpCallback<ChatInfoResponse> callback) {
        String url = ApiUrls.getConversationPullUrl();
        call(callback)
                .params(param)
                .url(url)
                .execute();
    }
}
