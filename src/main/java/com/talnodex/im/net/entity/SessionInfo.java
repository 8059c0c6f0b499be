package com.talnodex.im.net.entity;

/**
 * One chat session in a message query: the sender, the receiver and whether it is a group.
 */
public class SessionInfo {

    private String sender;
    private String receiver;
    private boolean group;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
