package com.talnodex.im.conversation.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The head of the conversation list. The applications to join the company are a row of the list
 * (ChatListDataManager), so the head shows nothing of its own.
 */
public class ChatConversationHeaderView extends FrameLayout {

    public ChatConversationHeaderView(Context context) {
        super(context);
    }

    /**
     * Nothing to refresh: the application row carries its own unread count.
     */
    public void updateUnreadState() {
    }
}
