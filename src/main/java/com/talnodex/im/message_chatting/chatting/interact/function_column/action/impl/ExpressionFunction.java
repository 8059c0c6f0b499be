/*
 * Sends an expression message right away using the uid and index from the attached EmojiData, then
 * refreshes the conversation; it launches nothing, so onActivityResult has nothing to handle.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.EmojiData;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;

public class ExpressionFunction extends ChatInteractAction<EmojiData> {
    public ExpressionFunction(ChatUser user, ChatHost container) {
        super(user,container);
    }

    @Override
    public void run() {
        // getData must be set before run. The index is sent as its decimal string, so 3 becomes
        // "3". No send event is posted here.
        MessageSendHelper.INSTANCE.getMessageSender().sendExpressionMessage(getData().getUid(), String.valueOf(getData().getIndex()), getUser().getChatId(), getUser().getChatType().isGroup());
        MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
