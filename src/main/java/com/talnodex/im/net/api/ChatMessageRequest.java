/*
 * Sends a DeleteMessageParam to the delete-message URL from ApiUrls, with method code 1, and
 * parses the reply with Gson into a ChatMessageResult.
 */
package com.talnodex.im.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.net.entity.ChatMessageResult;
import com.talnodex.im.net.entity.DeleteMessageParam;

public class ChatMessageRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String responseResult) {
        return parseResponse(responseResult);
    }

    /**
     * An empty body yields null, and a parse failure is printed and also yields null, so the
     * result must be null-checked.
     */
    public ChatMessageResult parseResponse(String responseResult) {
        ChatMessageResult result = null;
        try{
            if (!TextUtils.isEmpty(responseResult)) {
                result = new Gson().fromJson(responseResult, ChatMessageResult.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public void send(DeleteMessageParam param, HttpCallback<ChatMessageResult> callback) {
        call(callback)
                .params(param)
                .url(ApiUrls.getDeleteMessageUrl())
                .method(1)
                .execute();
    }
}
