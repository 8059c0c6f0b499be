/*
 * Publishes a group notice and tells the attached view how it went. publish checks the text, shows
 * loading, fills in a notice code if none was given, and posts the request through
 * GroupNoticeModel. On a successful response the notice is built locally, saved, sent as a group
 * IM message and handed to the view. It is then announced through EventBus so conversation and
 * chat screens can refresh. View calls made from the response callbacks go through
 * postToMainThread.
 */
package com.talnodex.im.group_notice.create;

import com.google.gson.JsonElement;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.data.UserInfo;
import com.talnodex.im.model.event.ConversationEvent;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.GroupNotice;

import de.greenrobot.event.EventBus;

public class CreateGroupNoticePresenter extends BasePresenter<CreateGroupNoticeContract.CreateGroupNoticeView> {

    private GroupNoticeModel noticeModel = new GroupNoticeModel();

    public void publish(final String groupCode, String code, final String content) {
        // Empty content stops here with an error and no request, and the loading indicator is
        // never shown.
        if (!isContentValid(groupCode, code, content)) {
            getView().showError(ResourceHelper.getString2(R.string.qingshurugonggaoneirong));
            return;
        }
        getView().onComplete();
        // A missing code means a new notice. The code becomes the user's uid, an underscore and
        // the current time in milliseconds, so uid 42 at 1000 ms gives 42_1000. A code that was
        // passed in is sent unchanged.
        if (ObjectUtils.isEmpty(code)) {
            code = UserInfo.getUserInfo().getUid() + "_" + System.currentTimeMillis();
        }
        // code is reassigned above, so this final copy is what the anonymous handler can capture;
        // it holds the same code the request sends.
        final String requestCode = code;

        noticeModel.sendNotice(groupCode, code, content, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String s) {
                handleResponse(o, s);
            }

            protected void handleResponse(ApiResponse<JsonElement> response, String arg1) {
                // Loading is hidden for every response, before success or failure is decided.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().onCancel();
                    }
                });
                // A response that reports failure shows the same network error as a transport
                // failure.
                if (response.isSuccess()) {
                    saveAndNotify(groupCode, requestCode, content);
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showError(ResourceHelper.getString2(R.string.net_error));
                        }
                    });
                }
            }

            @Override
            protected void onFailure(int arg0, boolean arg1, String arg2) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().onCancel();
                        getView().showError(ResourceHelper.getString2(R.string.net_error));
                    }
                });
            }
        });
    }

    /**
     * Validity depends only on content being non-empty.
     */
    public boolean isContentValid(String groupCode, String code, String content) {
        return ObjectUtils.isNotEmpty(content);
    }

    /**
     * The notice is stored and sent as an IM message on the callback's thread before the view is
     * told, and the refresh events follow. The code that went to the server becomes the local
     * notice's code.
     */
    private void saveAndNotify(String groupCode, final String code, final String content) {
        final GroupNotice notice = buildNotice(code, content);
        noticeModel.saveNotice(notice, groupCode);
        noticeModel.sendImMessage(groupCode, notice);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().onPublishSuccess(notice);
            }
        });
        refreshAfterPublish(groupCode, code, content);
    }

    private void refreshAfterPublish(String groupCode, String code, String content) {
        // Both events carry only the group code; code and content are not put into them.
        postChatListEvent(groupCode, code, content);
        postImRefreshEvent(groupCode, code, content);
    }

    private GroupNotice buildNotice(String code, String content) {
        GroupNotice notice = new GroupNotice();
        notice.code = code;
        notice.uid = UserInfo.getUserInfo().getUid();
        // The update time is local time in milliseconds as text, not a value taken from the server
        // response.
        notice.updateon = String.valueOf(System.currentTimeMillis());
        notice.content = content;
        notice.state = "0";
        notice.readState = "0";
        return notice;
    }

    private void postImRefreshEvent(String groupCode, String code, String content) {
        ImRefreshEvent event = new ImRefreshEvent();
        event.setState(3);
        event.setChatId(groupCode);
        EventBus.getDefault().post(event);
    }

    private void postChatListEvent(String groupCode, String code, String content) {
        ConversationEvent event = new ConversationEvent();
        event.setType(2);//更新公告
        event.setGroupCode(groupCode);
        EventBus.getDefault().post(event);
    }


}
