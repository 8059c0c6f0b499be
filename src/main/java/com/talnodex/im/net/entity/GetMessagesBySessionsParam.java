/*
 * Request body for fetching messages from several single or group sessions in one call; the paging
 * fields timestamp, limit and direction come from BaseGetMessageParam and are printed by toString.
 */
package com.talnodex.im.net.entity;

import java.util.List;

/**
 *
 * 获取单、群聊消息的请求参数实体类
 * <p/>
 */
public class GetMessagesBySessionsParam extends BaseGetMessageParam{

    private List<SessionInfo> sessionInfos;

    public List<SessionInfo> getSessionInfos() {
        return sessionInfos;
    }

    public void setSessionInfos(List<SessionInfo> sessionInfo) {
        this.sessionInfos = sessionInfo;
    }

    @Override
    public String toString() {
        return "GetMessagesBySessionsParam{" +
                "sessionInfos=" + sessionInfos +
                ", timestamp=" + timestamp +
                ", limit=" + limit +
                ", direction='" + direction + '\'' +
                '}';
    }
}
