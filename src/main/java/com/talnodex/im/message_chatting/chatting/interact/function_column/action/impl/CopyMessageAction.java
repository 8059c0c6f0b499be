/*
 * Action that copies a chat message when the EMMessage set through setData matches type "0". It
 * builds a spannable through AtChatManager and stores it in PasteEditText for later pasting, then
 * puts the spannable's plain text on the system clipboard. Messages of other types are left alone.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.view.mention.AtChatManager;
import com.talnodex.im.view.widget.PasteEditText;
import com.hyphenate.chat.EMMessage;

public class CopyMessageAction extends ChatInteractAction<EMMessage> {

    /**
     * Fetched once in the constructor from the host's context, so the host must already have a
     * context when the action is created.
     */
    private ClipboardManager clipboardManager;

    public CopyMessageAction(ChatUser user, ChatHost container) {
        super(user, container);
        clipboardManager = (ClipboardManager) container.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void run() {
        //复制只针对于文本类消息
        if (MessageTypeResolver.getInstance().matchesMessageType(getData(), "0")) {
            Spannable spannable = AtChatManager.getInstance().buildAtSpannable(getContainer().getContext(), getData());
            PasteEditText.setCopiedSpannable(spannable);

            // The clip has a null label and holds only the plain string; the spans survive only in
            // the copy kept by PasteEditText.
            ClipData clipData = ClipData.newPlainText(null, spannable.toString());
            clipboardManager.setPrimaryClip(clipData);
        }
    }
}
