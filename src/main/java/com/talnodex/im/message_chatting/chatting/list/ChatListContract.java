package com.talnodex.im.message_chatting.chatting.list;

import java.util.List;

/**
 * Holder for the chat list view contract. MESSAGE is the item type the presenter passes to the
 * view.
 */
public class ChatListContract {

    /**
     * The presenter calls these methods from runnables posted to the main thread, or from its
     * index lookups.
     */
    interface ChatListView<MESSAGE> {
        /**
         * 显示未读消息
         * @param msgId 消息ID
         * @param unreadCount 未读消息数
         */
        void showUnreadTips(String msgId, String userId, int unreadCount);

        /**
         * 显示消息列表
         * @param list 消息列表
         */
        void showMessages(List<MESSAGE> list);

        /**
         * 显示新消息
         * @param newMessages 新消息
         */
        void addNewMessages(List<MESSAGE> newMessages);

        /**
         * 添加更早的消息
         * @param olderMessages 更早的消息
         */
        void appendMessages(List<MESSAGE> olderMessages);

        /**
         * 添加前面的消息
         * @param previousMessages 前面的消息
         */
        void prependMessages(List<MESSAGE> previousMessages);

        /**
         * 高亮显示某一条消息
         */
        void highlightPosition(int position);

        /**
         * 显示定位后的聊天记录
         */
        void scrollToPosition(int position);

        /**
         * 清空所有消息
         */
        void clearMessages();

        /**
         * 展示加载错误
         */
        void showLoadError();
    }
}
