/*
 * Declares how a chat's messages are loaded: a plain load, a load going back from a given message
 * id and time, and an unread load that also reports a tag, the first unread id and an unread
 * count; each callback can report empty instead.
 */
package com.talnodex.im.message_chatting.chatting.list.loader;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.model.ChatMessageItem;

import java.util.List;

public interface ChatListLoader {

    public interface BaseCallback {
        void onEmpty();
    }

    public interface MessageCallback extends BaseCallback {
        void onLoaded(List<ChatMessageItem> messages);
    }

    public interface UnreadCallback extends BaseCallback {
        void onUnreadLoaded(List<ChatMessageItem> messages, String tag, String unreadMsgId, int unreadCount);
    }

    void loadUnreadMessages(ChatUser chatUser, UnreadCallback callback);
    void loadMessages(ChatUser chatUser, MessageCallback callback);
    void loadMoreMessages(ChatUser chatUser, String startMsgId, long startMsgTime, MessageCallback callback);
}
