/*
 * Pairs a msgId with a conversationId and an int state in a plain mutable holder that has no logic
 * of its own.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "DBMESSAGE_DUANG".
 */
public class DBMessageDuang {

    private Long id;
    private String msgId;
    private String conversationId;
    /**
     * Primitive int, so state is 0 on a new instance rather than null, unlike the boxed id.
     */
    private int state;

    public DBMessageDuang() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
