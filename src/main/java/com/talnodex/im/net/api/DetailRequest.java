/*
 * Sends an UpdateTopSortConversationParam to the URL returned by
 * ApiUrls.setConversationTopSortUrl, with a callback typed for DetailResult.
 */
package com.talnodex.im.net.api;

import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.net.entity.DetailResult;
import com.talnodex.im.net.entity.UpdateTopSortConversationParam;

public class DetailRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String responseResult) {
        return parseResponse(responseResult);
    }

    public DetailResult parseResponse(String responseResult) {
        return null;
    }

    /**
     * Uses the builder's default method, since no method code is set here.
     */
    public void send(UpdateTopSortConversationParam param, HttpCallback<DetailResult> callback) {
        call(callback)
                .url(ApiUrls.setConversationTopSortUrl())
                .params(param)
                .execute();
    }
}
