/*
 * Wraps a list of TopSortConversationInfo entries, the pinned-conversation records, so they travel
 * as one object; the list is stored and returned as the same object, without copying.
 */
package com.talnodex.im.net.entity;

import com.talnodex.im.model.entity.TopSortConversationInfo;

import java.util.List;

/**
 *
 * 置顶会话信息列表
 * <p/>
 */
public class TopSortConversationInfoList {

    private List<TopSortConversationInfo> info;

    public List<TopSortConversationInfo> getInfo() {
        return info;
    }

    public void setInfo(List<TopSortConversationInfo> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "TopSortConversationInfoList{" +
                "info=" + info +
                '}';
    }
}
