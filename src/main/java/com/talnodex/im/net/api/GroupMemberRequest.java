/*
 * Sends a GroupMemberParam to the URL from ApiUrls.getConversationTopSortUrl and parses the reply
 * with Gson into a GroupMemberResult.
 */
package com.talnodex.im.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.net.entity.GroupMemberParam;
import com.talnodex.im.net.entity.GroupMemberResult;

public class GroupMemberRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String responseResult) {
        return parseResponse(responseResult);
    }

    /**
     * An empty body returns null, and a Gson failure is printed and also returns null, so callers
     * must handle a null result.
     */
    public GroupMemberResult parseResponse(String responseResult) {
        GroupMemberResult result = null;
        try{
            if (!TextUtils.isEmpty(responseResult)) {
                result = new Gson().fromJson(responseResult, GroupMemberResult.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public void send(GroupMemberParam param, HttpCallback<GroupMemberResult> callback) {
        call(callback)
                .params(param)
                .url(ApiUrls.getConversationTopSortUrl())
                .execute();
    }
}
