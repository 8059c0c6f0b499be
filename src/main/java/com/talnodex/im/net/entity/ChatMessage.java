package com.talnodex.im.net.entity;

/**
 * A message named by id and time, as the delete-message request lists it.
 */
public class ChatMessage {

    private String messageId;
    private long timestamp;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
