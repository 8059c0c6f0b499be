/*
 * Callback interface that reports a list position change and a request to load more items.
 */
package com.talnodex.im.message_chatting.chatting.list;

public interface ChatListListener {
    void onPositionChanged(int p);

     void onLoadMore();
}
