/*
 * Mutable holder that carries one unread load's outcome from the background step to the consumer
 * of the loader that created it.
 */
package com.talnodex.im.message_chatting.chatting.list.loader.impl;

import com.talnodex.im.message_chatting.model.ChatMessageItem;

import java.util.List;

class LoadResult {
    final RxChatLoader loader;
    String originMsgId;
    String firstUnreadMsgId;
    int unreadCount;
    List<ChatMessageItem> messages;

    LoadResult(RxChatLoader loader) {
        this.loader = loader;
    }
}
