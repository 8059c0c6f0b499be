package com.talnodex.im.message.display;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.util.ConversationUtils;

/**
 * Shows who sent a message: the colleague's name and head picture, with the default head picture
 * of the sender's id until the picture loads or when there is none.
 */
public class MessageSenderBinder {

    public void bindChatMessage(Context context, TextView nameView, ImageView headView, ChatMessageItem item) {
        bindSender(context, nameView, headView, item.getFrom());
    }

    public void bindSender(Context context, TextView nameView, ImageView headView, MessageInfo info) {
        bindSender(context, nameView, headView, info.getFrom());
    }

    private void bindSender(Context context, TextView nameView, ImageView headView, String loginId) {
        nameView.setText(ConversationUtils.getEmployeeName(loginId));
        ImageLoader.with(context).load(ConversationUtils.getEmployeeImage(loginId))
                .setPlaceholders(ConversationUtils.getChatHeadIcon(loginId)).into(headView);
    }
}
