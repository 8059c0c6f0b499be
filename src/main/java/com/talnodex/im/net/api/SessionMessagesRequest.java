/*
 * Serves SortMessageTask.fetchSessionMessages: it posts a GetSingleChatMessagesParam, holding one
 * session plus timestamp, limit and direction, and parses the reply with Gson into a
 * ChatFileResponse.
 */
package com.talnodex.im.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.net.entity.ChatFileResponse;
import com.talnodex.im.net.entity.GetSingleChatMessagesParam;

/**
 * 获取群或者单聊中的消息
 */
public class SessionMessagesRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String responseResult) {
        return parseResponse(responseResult);
    }

    /**
     * Returns null when the body is empty or Gson cannot parse it; the error is printed and
     * swallowed.
     */
    public ChatFileResponse parseResponse(String responseResult) {
        ChatFileResponse result = null;
        try{
            if (!TextUtils.isEmpty(responseResult)) {
                result = new Gson().fromJson(responseResult, ChatFileResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets method code 1 before the URL; the builder calls are chained on one object, so their
     * order does not change the request.
     */
    public void send(GetSingleChatMessagesParam param, HttpCallback<ChatFileResponse> callback) {
        String url = ApiUrls.getMessagesBySessionIdUrl();
        call(callback)
                .params(param)
                .method(1)
                .url(url)
                .execute();

    }
}
