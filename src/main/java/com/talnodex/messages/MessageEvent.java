/*
 * Carries one chat event as an action code plus the conversation and message ids. Each setter
 * returns the event itself, so all fields can be set in one chained expression.
 */
package com.talnodex.messages;

/**
 * An EventBus event about one chat message or conversation; the action tells what happened.
 */
public class MessageEvent {

    /**
     * Defaults to 0 when setAction is never called.
     */
    private int action;
    private String converstaionId;
    private String msgId;

    public int getAction() {
        return action;
    }

    public MessageEvent setAction(int action) {
        this.action = action;
        return this;
    }

    public String getConverstaionId() {
        return converstaionId;
    }

    public MessageEvent setConverstaionId(String converstaionId) {
        this.converstaionId = converstaionId;
        return this;
    }

    public String getMsgId() {
        return msgId;
    }

    public MessageEvent setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }
}
