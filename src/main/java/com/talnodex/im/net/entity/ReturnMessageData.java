/*
 * Pairs one session with the message strings returned for it, so a response covering several
 * sessions can be split into one entry per session.
 */
package com.talnodex.im.net.entity;

import java.util.List;

/**
 * 存放处理后的用给多个单会话或群会话获取消息接口的返回消息
 *
 */

public class ReturnMessageData {

    private List<String> messages;

    private SessionInfo sessionInfo;

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, wrapped in quote marks.
        return "ReturnMessageData{" +
                "messages='" + messages + '\'' +
                ", sessionInfo=" + sessionInfo +
                '}';
    }
}
