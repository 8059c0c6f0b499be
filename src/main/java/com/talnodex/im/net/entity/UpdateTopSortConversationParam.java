/*
 * Request body for updating pinned-conversation records; it carries only the list of
 * TopSortConversationInfo entries, stored and returned as the same list object the caller
 * supplies.
 */
package com.talnodex.im.net.entity;

import com.talnodex.im.model.entity.TopSortConversationInfo;

import java.util.List;

/**
 *
 * 修改置顶会话信息
 * <p/>
 */
public class UpdateTopSortConversationParam {

    private List<TopSortConversationInfo> info;

    public List<TopSortConversationInfo> getInfo() {
        return info;
    }

    public void setInfo(List<TopSortConversationInfo> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "UpdateTopSortConversationParam{" +
                "info=" + info +
                '}';
    }
}
