package com.talnodex.im.helper.unread;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.talnodex.im.smartmessage.card2.CardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Counts what is unread: the messages of every chat, and the smart-message cards.
 */
public class UnreadCounter {

    public int countUnread(boolean chats, boolean cards) {
        int count = 0;
        if (chats) {
            Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
            List<EMConversation> list;
            synchronized (conversations) {
                list = new ArrayList<>(conversations.values());
            }
            for (EMConversation conversation : list) {
                count += conversation.getUnreadMsgCount();
            }
        }
        if (cards) {
            count += CardManager.countUnread();
        }
        return count;
    }
}
