// Stand-in for the Hyphenate IM SDK (in-process replacement): a conversation and its messages, held in memory in time order.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String conversationId;
    private final EMConversationType type;
    /**
     * Messages live only in this list, so loadMoreMsgFromDB pages through memory and nothing
     * outlives the process, unlike the SDK, which keeps them in a local database.
     */
    private final List<EMMessage> messages = new ArrayList<>();

    protected EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                if (markAsRead) {
                    message.setUnread(false);
                }
                return message;
            }
        }
        return null;
    }

    /** The stored messages among the given ids, in time order. */
    public synchronized List<EMMessage> loadMessages(List<String> msgIds) {
        List<EMMessage> result = new ArrayList<>();
        for (EMMessage message : messages) {
            if (msgIds.contains(message.getMsgId())) {
                result.add(message);
            }
        }
        return result;
    }

    /** Up to pageSize messages before startMsgId (before the end when it is empty or unknown), in time order. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(startMsgId)) {
                end = i;
                break;
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage message = getMessage(msgId, false);
        if (message != null) {
            messages.remove(message);
        }
    }

    public synchronized void clear() {
        messages.clear();
    }

    /** Stores the message in time order, replacing a stored message with the same id. */
    synchronized void insertMessage(EMMessage message) {
        // Package-private here, so only the chat manager stores messages; in the SDK insertMessage
        // is public.
        removeMessage(message.getMsgId());
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
    }
}
