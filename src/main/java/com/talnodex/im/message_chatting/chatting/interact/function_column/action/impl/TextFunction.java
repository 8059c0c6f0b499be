/*
 * Sends the text held in the attached TextData as a text message once it is found not to be blank,
 * then refreshes the conversation and posts a TEXT send event. Blank input only opens a one-button
 * dialog.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.InteractionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.TextData;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialog.SingleButtonDialog;

public class TextFunction extends ChatInteractAction<TextData> {

    public TextFunction(ChatUser user, ChatHost container) {
        super(user, container);
    }

    @Override
    public void run() {
        if (validateText(getData().getContent())) {
            // Group status comes from comparing with ChatType.GROUP. The untrimmed content is what
            // gets sent, so leading and trailing spaces stay in the message.
            MessageSendHelper.INSTANCE.getMessageSender().sendTextMessage(getData().getContent(), getUser().getChatId(), getUser().getChatType() == ChatType.GROUP);
            MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
            MessageSendHelper.INSTANCE.postSendEvent(getType());
        }
    }

    private boolean validateText(CharSequence content) {
        // Null, empty and whitespace-only content all fail: "  " trims to "" and opens the dialog
        // instead of sending.
        if (content == null || TextUtils.isEmpty(content.toString().trim())) {
            new SingleButtonDialog(getContainer().getContext())
                    .setContentText(R.string.toast_input_empty_text)
                    .setButtonText(R.string.common_confirm)
                    .show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public InteractionType getType() {
        return InteractionType.TEXT;
    }
}
