/*
 * Sends a ConversationModifyChatParam to the conversation update URL from ApiUrls and parses the
 * reply with Gson into a ChatSettingsResponse.
 */
package com.talnodex.im.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.net.entity.ChatSettingsResponse;
import com.talnodex.im.net.entity.ConversationModifyChatParam;

public class HistoryRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String responseResult) {
        return parseResponse(responseResult);
    }

    /**
     * Null is returned both for an empty body and for malformed JSON; the parse error is only
     * printed, never rethrown.
     */
    public ChatSettingsResponse parseResponse(String responseResult) {
        ChatSettingsResponse result = null;
        try{
            if (!TextUtils.isEmpty(responseResult)) {
                result = new Gson().fromJson(responseResult, ChatSettingsResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public void send(ConversationModifyChatParam param, HttpCallback<ChatSettingsResponse> callback) {
        call(callback)
                .url(ApiUrls.getConversationUpdateUrl())
                .params(param)
                .execute();
    }
}
