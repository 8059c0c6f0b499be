/*
 * Wraps the three side effects of publishing a notice: the HTTP request, local storage and the
 * group IM message. sendNotice posts groupCode, content and code as form parameters to the
 * set-group-notice URL using the application's shared client, and hands the response to the given
 * handler.
 */
package com.talnodex.im.group_notice.create;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.repository.GroupNoticeRepository;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.JsonUtils;
import com.loopj.android.http.RequestParams;

public class GroupNoticeModel {

    public void sendNotice(String groupCode, String code, String content, ApiResponseHandler apiHandler) {
        RequestParams requestParams = RequestBuilder.create()
                .put("groupCode", groupCode)
                .put("content", content)
                .put("code", code)
                .buildParams();
        SOSApplication.getInstance()
                .getHttpClient()
                .post(ApiUrls.getSetGroupNoticeUrl(), requestParams, apiHandler);
    }

    public void saveNotice(GroupNotice notice, String groupCode) {
        new GroupNoticeRepository().save(notice, groupCode);
    }

    public void sendImMessage(String groupCode, GroupNotice notice) {
        // The notice content is the visible message text, and the whole notice as JSON travels
        // alongside it.
        ConversationUtils.sendGroupNotice(notice.content, groupCode, JsonUtils.toJson(notice), null);
    }
}
