/*
 * Announces a screenshot in the current chat. run sends a screenshot notice, then a second message
 * built locally from the R.string.you and R.string.screen_shot_tip_postfix strings, and refreshes
 * the conversation. The class extends the raw ChatInteractAction with no data type, launches
 * nothing and posts no send event.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;
import android.content.res.Resources;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.mgm.jdy.R;

public class ScreenshotFunction extends ChatInteractAction {
    public ScreenshotFunction(ChatUser user, ChatHost container) {
        super(user,container);
    }

    @Override
    public void run() {
        MessageSendHelper.INSTANCE.getMessageSender().sendScreenshotNotice(getUser().getChatId(), getUser().getChatType().isGroup());
        Resources r= getContainer().getContext().getResources();
        // The two resources are joined with no separator, so any spacing has to live in the
        // strings themselves.
        String tip=r.getString(R.string.you)+r.getString(R.string.screen_shot_tip_postfix);
        MessageSendHelper.INSTANCE.getMessageSender().sendUnknownMessage(tip, getUser().getChatId(), getUser().getChatType().isGroup());
        MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
