/*
 * Loads pages of messages for one Hyphenate conversation and hands them to a SearchCallback on the
 * main thread. fetchMessages first asks the server through SortMessageTask. It goes straight to
 * the local store instead when offline, when the server has reported no more, or when there is no
 * remote loader. Every path ends in loadFromDb, which loads from the database and then either
 * replaces or extends the view's list, depending on the flag from the last fetch. queryMessages
 * runs a second SortMessageTask on a cached thread pool, cancels any earlier one, and turns each
 * EMMessage into a ChatMessageItem.
 */
package com.talnodex.im.message_chatting.presenter;

import android.content.Context;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_chatting.view.SearchCallback;
import com.talnodex.im.model.manager.message.SortMessageTask;
import com.talnodex.im.net.entity.ChatFileResponse;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.log.Logs;
import com.talnodex.util.ThreadUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMessagePresenter {

    /**
     * Set by the last fetchMessages call: true replaces the view's list through showMessages,
     * false appends and then calls onSearchDone.
     */
    private boolean refreshToLast;

    private SearchCallback messageView;
    EMConversation conversation;
    private com.talnodex.im.message_chatting.SortMessageTask loadTask;
    private String chatId;
    private String conversationId;
    private boolean isGroup;
    private boolean hasLocalMore;
    private final int PAGE_SIZE = 20;
    private Context context;
    private SortMessageTask remoteLoader;
    /**
     * While true, further fetchMessages calls return at once and are dropped, not queued.
     */
    private boolean loading;//是否请求中
    private HttpCallback fetchCallback = new HttpCallback<ChatFileResponse>() {
        @Override
        public void onSuccess(int statusCode, ChatFileResponse chatFileResponse) {
            if (chatFileResponse != null && chatFileResponse.isSuccess() && remoteLoader != null) {
                // The request asks for PAGE_SIZE + 1 = 21 messages. Any reply with two or more
                // keeps hasServerMore true, while zero or one sets it false, so later fetches read
                // only the database.
                if (chatFileResponse.getData().size() > 1) {
                    hasServerMore = true;
                    hasLocalMore = true;
                    remoteLoader.processMessageJsons(chatFileResponse.getData());
                    loadFromDb(chatId, isGroup, conversationId);
                } else {
                    hasServerMore = false;
                    hasLocalMore = false;
                    remoteLoader.processMessageJsons(chatFileResponse.getData());
                    loadFromDb(chatId, isGroup, conversationId);
                }

            }
            // Cleared even when the response is null or not successful, though in that case
            // nothing is loaded and the view gets no update.
            loading = false;
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // On failure local data is still shown, and hasServerMore is left as it was, so the
            // next fetch tries the server again.
            loadFromDb(chatId, isGroup, conversationId);
            hasLocalMore = true;
            loading = false;
        }
    };

    private boolean hasServerMore;

    public ChatMessagePresenter(Context context, SearchCallback view, String conversationId, boolean isGroup) {
        this.messageView = view;
        this.context = context;
        this.conversationId = conversationId;
        this.isGroup = isGroup;
        initConversation();
    }

    private void initConversation() {
        // The last argument asks Hyphenate to create the conversation if it does not exist yet, so
        // later calls can use it.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId, isGroup ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        remoteLoader = new SortMessageTask();
        hasLocalMore = true;
        loading = false;
        hasServerMore = true;
    }

    public void fetchMessages(String chatId, boolean refreshToLast, long lastDate) {
        if (loading) {
            return;
        }
        loading = true;
        this.refreshToLast = refreshToLast;
        this.chatId = chatId;
        if (remoteLoader == null || !hasServerMore || !ConnectionManager.getInstance(context).isConnected()) {
            loadFromDb(chatId, isGroup, conversationId);
            // Cleared at once on this path; on the server path it is cleared only in
            // fetchCallback.
            loading = false;
        } else {
            remoteLoader.fetchSessionMessages(conversationId, isGroup, PAGE_SIZE + 1, lastDate, fetchCallback);
        }
    }

    private void refreshOrLoad() {
        if (refreshToLast) {
            refreshToLast();
        } else {
            loadMore();
        }
    }

    private void loadFromDb(String chatId, boolean isGroup, String conversationId) {
        // Loads up to 300 messages from the database into the conversation before it is queried
        // for the view.
        conversation.loadMoreMsgFromDB(chatId, 300);
        refreshOrLoad();
    }

    public void refreshToLast() {
        Logs.debug("MessagePresenter", "refreshToLast");
        queryMessages(new MessageLoadCallback() {
            @Override
            public void onMessagesLoaded(final List<ChatMessageItem> messages) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageView != null) {
                            messageView.showMessages(messages);
                        }
                    }
                });
            }
        });
    }

    public void loadMore() {
        queryMessages(new MessageLoadCallback() {
            @Override
            public void onMessagesLoaded(final List<ChatMessageItem> messages) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageView != null) {
                            messageView.appendMessages(messages);
                            messageView.onSearchDone();
                        }
                    }
                });
            }
        });
    }

    private void queryMessages(final MessageLoadCallback callback) {
        // Cancels a query that is still running, so only the newest query is left to report.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = new com.talnodex.im.message_chatting.SortMessageTask(new com.talnodex.im.message_chatting.SortMessageTask.EmptySortListener() {
            @Override
            public void onSuccess(List<EMMessage> messages) {
                List<ChatMessageItem> items = new ArrayList<>();
                // A null or empty result still reaches the callback, as an empty list.
                if (messages != null && messages.size() > 0) {
                    for (EMMessage m : messages) {
                        items.add(new ChatMessageItem(m));
                    }
                }
                callback.onMessagesLoaded(items);
            }
        });
        // With no conversation the task never starts, and the callback is never called.
        if (this.conversation != null) {
            loadTask.executeOnExecutor(ThreadPools.getCachedExecutor(), this.conversation);
        }
    }

    private interface MessageLoadCallback {
        void onMessagesLoaded(List<ChatMessageItem> messages);
    }
}
