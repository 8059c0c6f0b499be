/*
 * Callbacks through which chat messages are delivered to a search screen, plus a completion
 * signal.
 */
package com.talnodex.im.message_chatting.view;

import com.talnodex.im.message_chatting.model.ChatMessageItem;

import java.util.List;

public interface SearchCallback {
    void showMessages(List<ChatMessageItem> messages);

    void appendMessages(List<ChatMessageItem> list);

    void onSearchDone();
}
