/*
 * Loads group notices, checks and sets their read state, and deletes them, keeping copies in a
 * GroupNoticeRepository and reporting to up to three optional views set through setters. Each
 * server call posts RequestParams through the application's shared HTTP client. loadRecentNotice
 * and deleteNotice keep their request handles and cancel an unfinished earlier request before
 * starting a new one. Loading falls back to the latest locally stored notice when the server gives
 * nothing new or fails. View methods are called directly from whichever thread delivers the
 * callback or runs the pool task, and the views are held strongly.
 */
package com.talnodex.im.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.repository.GroupNoticeRepository;
import com.talnodex.im.model.entity.MessageState;
import com.talnodex.im.model.event.ConversationEvent;
import com.talnodex.im.view.GroupNoticeView;
import com.talnodex.im.view.GroupSettingView;
import com.talnodex.im.view.ToggleView;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.log.Logs;
import com.talnodex.user.data.entity.GroupNotice;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 群组通知Presenter
 *
 */
public class GroupNoticePresenter {
    private Context context;

    private GroupNoticeRepository noticeDao; //群组通知Repository
    /**
     * Kept so that a repeated load or delete can cancel the previous request if it has not
     * finished.
     */
    private RequestHandle loadHandle, deleteHandle;

    private GroupSettingView noticeView;
    private GroupNoticeView listView;
    private ToggleView stateView;

    /**
     * Sorting needs a non-null updateon on every notice, because compareTo is called on it.
     */
    private Comparator<GroupNotice> noticeComparator = new Comparator<GroupNotice>() {
        @Override
        public int compare(GroupNotice lhs, GroupNotice rhs) { //order by updateon desc
            return compareByUpdateTime(lhs, rhs);
        }


        public int compareByUpdateTime(GroupNotice lhs, GroupNotice rhs) { //order by updateon desc
            // The arguments are swapped relative to natural order, so a notice whose updateon
            // compares greater sorts first, giving newest first.
            return rhs.updateon.compareTo(lhs.updateon);
        }
    };

    public GroupNoticePresenter(Context context) {
        this.context = context;
        initDao();
    }

    private void initDao() {
        noticeDao = new GroupNoticeRepository();
    }

    /**
     * Each view is optional, and every use below checks it for null first.
     */
    public void setNoticeView(GroupSettingView view) { this.noticeView = view; }
    public void setListView(GroupNoticeView view) { this.listView = view; }
    public void setStateView(ToggleView view) { this.stateView = view; }

    /**
     * 加载最新的群通告
     * @param groupCode 群组号
     */
    public void loadRecentNotice(final String groupCode) {
        // Only the latest load stays active; an unfinished earlier one is cancelled.
        if (loadHandle != null && !loadHandle.isCancelled()) {
            loadHandle.cancel(true);
        }

        // Asks for the first page of 20 notices of this group, with time, handStyle and type sent
        // as fixed values.
        RequestParams params = RequestBuilder.create()
                .put("pageSize", String.valueOf(20))
                .put("time", String.valueOf(0))
                .put("handStyle", String.valueOf(1))
                .put("type", String.valueOf(0))
                .put("code", groupCode)
                .buildParams();

        loadHandle = SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getGroupNoticeUrl(), params, new ApiResponseHandler<List<GroupNotice>>() {
            @Override
            protected void onSuccess(ApiResponse response, String rawJsonResponse) {
                handleNotices(response, rawJsonResponse);
            }


            // The handler is typed, so the data arrives converted to a list of GroupNotice.
            protected void handleNotices(ApiResponse<List<GroupNotice>> response, String rawJsonResponse) {
                // Stays true unless a remote notice is shown, which skips the local fallback.
                boolean local = true;
                if (response.isSuccess()) {
                    List<GroupNotice> remotes = response.getConvertedData();
                    if (remotes.size() > 0) {
                        Collections.sort(remotes, noticeComparator); //order by update time desc

                        List<GroupNotice> unRead = new ArrayList<GroupNotice>();
                        for (GroupNotice one : remotes) {
                            // A state of "1" is skipped as read. Any other value, null included,
                            // counts as unread.
                            if (!TextUtils.equals("1", one.state)) {
                                unRead.add(one);
                            }
                        }

                        if (unRead.size() > 0) {
                            // Walks the unread notices newest first and stops at the first one not
                            // read in the local cache, so at most one notice is saved and shown
                            // per load.
                            for (GroupNotice one : unRead) {
                                GroupNotice cache = noticeDao.getLatest(one.code);
                                if (cache == null || !cache.isRead()) {
                                    Logs.debug("GroupNoticePresenter", "loadRecentGroupNotice-->>remote notice:" + cache);

                                    noticeDao.save(one, groupCode); //refresh latest notice if necessary
                                    if (listView != null) {
                                        listView.showGroupNotice(one);
                                    }

                                    local = false;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Reached when the response failed, the list was empty, every notice was read
                // remotely, or each unread one was already read locally.
                if (local) {
                    loadLocalNotice();
                }
            }


            private void loadLocalNotice() {
                // The repository read runs on the pool, and listView is then called from that pool
                // thread.
                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        GroupNotice notice = new GroupNoticeRepository().getLatest(groupCode);
                        Logs.debug("GroupNoticePresenter", "loadRecentGroupNotice-->>local notice:" + notice);

                        if (listView != null) {
                            listView.showGroupNotice(notice); //show current notice, may be empty
                        }
                    }
                });
            }


            @Override
            protected void onFailure(int statusCode, boolean operationMask, String rawJsonResponse) {
                loadLocalNotice();
            }
        });
    }

    /**
     * 显示通知状态
     * @param noticeCode 群通知代号
     * @param groupCode 群聊编码
     */
    public void showNoticeState(final String noticeCode, final String groupCode) {
        // The repository read runs on the caller's thread. A stored notice decides the selection
        // directly, and the server is asked only when none exists.
        GroupNotice notice = noticeDao.getLatest(noticeCode);
        if (notice != null) {
            if (noticeView != null && notice.isRead()) {
                noticeView.setSelectAll(true);
            } else if (noticeView != null) {
                noticeView.setSelectAll(false);
            }
        } else { //fetch read state
            fetchNoticeState(noticeCode, groupCode);
        }
    }

    private void fetchNoticeState(String noticeCode, final String groupCode) {
        // A null or empty notice code is replaced by the user's uid, an underscore and the current
        // time in milliseconds. For example, uid u1 at 12345 ms gives u1_12345, so the request
        // always carries a code.
        final String code = (noticeCode == null || noticeCode.length() == 0) ?
                UserInfo.getUserInfo().getUid() + "_" + System.currentTimeMillis() : noticeCode;
        RequestParams params = RequestBuilder.create().put("groupCode", groupCode)
                .put("noticeCode", code).buildParams();

        SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getGroupNoticeReadStateUrl(), params, new ApiResponseHandler<MessageState>() {
            @Override
            protected void onSuccess(ApiResponse<MessageState> response, String rawJsonResponse) {
                handleState(response, rawJsonResponse);
            }


            protected void handleState(ApiResponse<MessageState> response, String rawJsonResponse) {
                if (response.isSuccess()) {
                    MessageState state = response.getConvertedData();
                    // A deleted notice makes the setting editable and leaves the selection
                    // untouched.
                    if (state.isDelete()) {
                        if (noticeView != null) {
                            noticeView.setEditable(true);
                        }
                    } else {
                        updateState(state.isRead());
                    }
                } else {
                    // An unsuccessful response and a failure both show the notice as unread.
                    updateState(false);
                }
            }


            @Override
            protected void onFailure(int statusCode, boolean operationMask, String rawJsonResponse) {
                updateState(false);
            }


            private void updateState(boolean read) {
                if (noticeView != null) {
                    if (read) {
                        noticeView.setSelectAll(true);
                    } else {
                        noticeView.setSelectAll(false);
                    }
                }
            }
        });
    }

    /**
     * 标记已读标识
     * @param noticeCode 通知代号
     * @param groupCode 群组编码
     */
    public void markNoticeRead(String noticeCode, final String groupCode) {
        // The fallback code is built as in fetchNoticeState, before the request, so the cache
        // lookup in the callback uses the same value.
        if (noticeCode == null || noticeCode.length() == 0) {
            noticeCode = UserInfo.getUserInfo().getUid() + "_" + System.currentTimeMillis();
        }

        RequestParams params = RequestBuilder.create().put("groupCode", groupCode)
                .put("state", Integer.valueOf(1)).put("noticeCode", noticeCode).buildParams();

        // A final copy of the possibly replaced code, for use inside the callback.
        final String code = noticeCode;
        SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getSetGroupNoticeIsReadUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String rawJsonResponse) {
                handleResult(response, rawJsonResponse);
            }


            protected void handleResult(ApiResponse<JsonElement> response, String rawJsonResponse) {
                // The cache is updated only after server success and only if a notice with this
                // code is stored. The selection is cleared either way.
                GroupNotice cache = response.isSuccess() ? noticeDao.getLatest(code) : null;
                if (cache != null) {
                    cache.readState = "1";
                    noticeDao.save(cache, groupCode);
                }

                if (noticeView != null) {
                    noticeView.clearSelection();
                }
            }


            @Override
            protected void onFailure(int statusCode, boolean operationMask, String rawJsonResponse) {
                if (noticeView != null) {
                    // A failure shows the empty state instead of clearing the selection.
                    noticeView.showEmptyState();
                }
            }
        });
    }

    public void deleteNotice(final String noticeCode, final String groupCode) {
        // As in loadRecentNotice, an unfinished earlier delete is cancelled first.
        if (deleteHandle != null && !deleteHandle.isCancelled()) {
            deleteHandle.cancel(true);
        }

        RequestParams params = RequestBuilder.create()
                .put("groupCode", groupCode)
                .put("code", noticeCode)
                .buildParams();

        deleteHandle = SOSApplication.getInstance().getHttpClient()
                .post(context, ApiUrls.getDelGroupNoticeUrl(), params, new ApiResponseHandler<JsonElement>() {
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> response, String s) {
                        handleResult(response, s);
                    }

                    protected void handleResult(ApiResponse<JsonElement> response, String rawJsonResponse) {
                        if (response.isSuccess()) {
                            // Local removal and the conversation event happen only after server
                            // success.
                            noticeDao.deleteByGroup(noticeCode);
                            postDeleteEvent();
                            if(stateView != null){
                                // The toggle reports the outcome: true after a successful delete,
                                // and false after an unsuccessful response or a failure.
                                stateView.setToggled(true);
                            }
                        } else {
                            if (stateView != null) {
                                stateView.setToggled(false);
                            }
                        }
                    }


                    @Override
                    protected void onFailure(int statusCode, boolean operationMask, String rawJsonResponse) {
                        if (stateView != null) {
                            stateView.setToggled(false);
                        }
                    }

                    private void postDeleteEvent() {
                        ConversationEvent event = new ConversationEvent();
                        event.setType(3);
                        event.setGroupCode(groupCode);
                        EventBus.getDefault().post(event);
                    }
                });
    }
}
