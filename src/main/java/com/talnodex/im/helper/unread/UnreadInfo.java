package com.talnodex.im.helper.unread;

/**
 * How many chat messages are unread.
 */
public class UnreadInfo {

    private final int chatMessageCount;

    public UnreadInfo(int chatMessageCount) {
        this.chatMessageCount = chatMessageCount;
    }

    public int getChatMessageCount() {
        return chatMessageCount;
    }
}
