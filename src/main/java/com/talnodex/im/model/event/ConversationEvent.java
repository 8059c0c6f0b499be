package com.talnodex.im.model.event;

/**
 * Posted on the EventBus when a group notice of a conversation changes: type 1 read, 2 updated,
 * 3 deleted; code names the notice.
 */
public class ConversationEvent {

    private int type;
    private String code;
    private String conversationId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The group's code is the id of its conversation.
     */
    public void setGroupCode(String groupCode) {
        this.conversationId = groupCode;
    }

    public String getConversationId() {
        return conversationId;
    }
}
