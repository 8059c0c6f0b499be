package com.talnodex.im.conversation.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.im.conversation.list.ChatListDataManager;
import com.talnodex.im.conversation.view.list.ConversationViewHelper;
import com.talnodex.mgm.jdy.R;

/**
 * The head of the conversation list: the entry of the applications to join the company, with
 * their unread count.
 */
public class ChatConversationHeaderView extends FrameLayout {

    private final ChatListDataManager dataManager;

    public ChatConversationHeaderView(Context context) {
        super(context);
        dataManager = new ChatListDataManager(context);
        LayoutInflater.from(context).inflate(R.layout.im_conversation_header, this, true);
        updateUnreadState();
    }

    public void updateUnreadState() {
        ConversationViewHelper.INSTANCE.bindApplyConversation(dataManager.buildApplyConversation(),
                (TextView) findViewById(R.id.team_apply_name), (TextView) findViewById(R.id.team_apply_unread_msg_number),
                (TextView) findViewById(R.id.team_apply_time), (TextView) findViewById(R.id.team_apply_message));
    }
}
