/*
 * Request body for deleting messages: the list of messages to remove, a security string and the
 * session they belong to, each exposed through plain getters and setters.
 */
package com.talnodex.im.net.entity;

import java.util.List;

/**
 * <p/>
 * 删除消息接口请求参数类
 */
public class DeleteMessageParam {

    /** 需删除信息列表 */
    List<ChatMessage> messages;

    /**
     * Like the other two fields this has package access, so classes in this package may set it
     * directly without the setter.
     */
    String security;

    SessionInfo sessionInfo;

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    @Override
    public String toString() {
        return "DeleteMessageParam{" +
                "messages=" + messages +
                ", security='" + security + '\'' +
                ", sessionInfo=" + sessionInfo +
                '}';
    }
}
