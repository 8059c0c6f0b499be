/*
 * Request body for fetching messages of one single-chat session, adding a session field to the
 * timestamp, limit and direction paging fields inherited from BaseGetMessageParam.
 */
package com.talnodex.im.net.entity;

/**
 *
 * 获取单聊消息的请求参数实体类
 * <p/>
 */
public class GetSingleChatMessagesParam extends BaseGetMessageParam{

    SessionInfo sessionInfo;

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    @Override
    public String toString() {
        return "GetSingleChatMessagesParam{" +
                "direction='" + direction + '\'' +
                ", limit=" + limit +
                ", sessionInfo=" + sessionInfo +
                ", timestamp=" + timestamp +
                '}';
    }
}
