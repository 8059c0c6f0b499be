/*
 * Fetches older chat history from the server and returns it as ChatMessageItems. loadMoreMessages
 * asks SessionMessagesRequest for up to 21 records before a timestamp and hands the JSON records
 * to ChatMessageRepository. It then reads a page of 20 back from the repository and passes the
 * converted list to the callback. loadUnreadMessages reuses that path starting from the current
 * time. Failures and near-empty replies both end in onEmpty, and loadMessages does nothing.
 */
package com.talnodex.im.message_chatting.chatting.list.history.impl;

import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.list.loader.ChatListLoader;
import com.talnodex.im.message_chatting.chatting.list.loader.repository.ChatMessageRepository;
import com.talnodex.im.model.manager.message.SortMessageTask;
import com.talnodex.im.net.api.SessionMessagesRequest;
import com.talnodex.im.net.entity.ChatFileResponse;
import com.talnodex.im.net.entity.GetSingleChatMessagesParam;
import com.talnodex.im.net.entity.SessionInfo;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class HistoryLoaderImpl implements ChatListLoader {

    private SortMessageTask messageStore;

    public HistoryLoaderImpl() {
        messageStore = new SortMessageTask();
    }

    @Override
    public void loadUnreadMessages(final ChatUser user, final UnreadCallback callback) {
        // No message ID and the current time are passed, so the page starts from the newest
        // history.
        loadMoreMessages(user, null, System.currentTimeMillis(), new MessageCallback() {
            @Override
            public void onLoaded(List<ChatMessageItem> list) {
                // Only the list is forwarded; the remaining arguments are null, null and -1.
                callback.onUnreadLoaded(list, null, null, -1);
            }

            @Override
            public void onEmpty() {
                callback.onEmpty();
            }
        });
    }

    @Override
    public void loadMessages(final ChatUser user, MessageCallback callback) {

    }

    @Override
    public void loadMoreMessages(final ChatUser user, String messageId, long timestamp, final MessageCallback callback) {
        // Whether the chat is one-to-one or a group comes from the user's chat type, and 21 is the
        // limit sent to the server.
        requestHistory(user.getChatId(),
                user.getChatType().isGroup(),
                21,
                timestamp,
                new HttpCallback<ChatFileResponse>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // A request failure reports onEmpty, so the caller can't tell it apart
                        // from having no history.
                        callback.onEmpty();
                    }

                    @Override
                    public void onSuccess(int code, ChatFileResponse response) {
                        boolean handled = false;
                        if (response != null && response.isSuccess() && messageStore != null) {
                            // More than one record is needed. A reply with 0 or 1 entries falls
                            // through to onEmpty, while 2 to 21 entries are processed.
                            if (response.getData().size() > 1) {
                                handled = true;
                                // The JSON records go into the repository before the paged read of
                                // 20 anchored at messageId. The list sent to the callback is
                                // whatever getMessages returns for this user after that read.
                                ChatMessageRepository.INSTANCE.processMessageJsons(response.getData());
                                ChatMessageRepository.INSTANCE.loadMoreMessages(user, messageId, 20);
                                List<EMMessage> messages = ChatMessageRepository.INSTANCE.getMessages(user);
                                List<ChatMessageItem> chatMessages = ChatMessageRepository.INSTANCE.toChatMessages(messages);
                                callback.onLoaded(chatMessages);
                            }
                        }
                        if (!handled) {
                            // 无消息或无更多消息
                            callback.onEmpty();
                        }
                    }
                });
    }

    /**
     * For a group, the session's receiver is the group ID and the sender is null. For one-to-one,
     * the receiver is the current user's IM login ID and the sender is the other party. The query
     * runs "backward" from timestamp with the given limit, and the callback gets the raw response.
     */
    public void requestHistory(String chatId, boolean isGroup, int limit, long timestamp, HttpCallback<ChatFileResponse> callback) {
        String myId = UserInfo.getUserInfo().getImLoginId();

        SessionMessagesRequest messagesRequest = new SessionMessagesRequest();

        GetSingleChatMessagesParam param = new GetSingleChatMessagesParam();
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setGroup(isGroup);
        if (isGroup) {
            sessionInfo.setSender(null);
            sessionInfo.setReceiver(chatId);
        } else {
            sessionInfo.setReceiver(myId);
            sessionInfo.setSender(chatId);
        }

        param.setSessionInfo(sessionInfo);
        param.setTimestamp(timestamp);
        param.setLimit(limit);
        param.setDirection("backward");
        messagesRequest.send(param, callback);
    }
}
