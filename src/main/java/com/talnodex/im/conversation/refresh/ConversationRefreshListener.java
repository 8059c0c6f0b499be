/*
 * Single callback through which ConversationRefresher tells its owner to reload.
 */
package com.talnodex.im.conversation.refresh;

public interface ConversationRefreshListener {
    /**
     * 会话列表需要刷新时调用
     */
    void onRefresh();
}
