package com.hyphenate.chat;

/**
 * The app's own conversation entries (apply, invite, customer) that are listed beside the chat
 * SDK's conversations. Each is a single-chat conversation keyed by its id; subclasses give the
 * icon and the time of the last operation.
 */
public class HecomConversation extends EMConversation {

    public HecomConversation(String conversationId) {
        super(conversationId, EMConversationType.Chat);
    }

    /** The icon shown for the entry; 0 when it has none of its own. */
    public int getIconResId() {
        return 0;
    }

    /** Time of the last operation on the entry, in milliseconds; 0 when there was none. */
    public long getOperateTime() {
        return 0;
    }

    public void setOperateTime(long operateTime) {
    }
}
