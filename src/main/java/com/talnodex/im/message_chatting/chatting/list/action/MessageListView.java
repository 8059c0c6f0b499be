/*
 * Contract the message presenter calls on its host: select (true) or deselect (false) a message,
 * scroll to one, and supply the input field.
 */
package com.talnodex.im.message_chatting.chatting.list.action;

import android.widget.EditText;

import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.hyphenate.chat.EMMessage;

/**
 * Description : 消息列表的宿主视图
 *
 */

public interface MessageListView {

    void setMessageSelected(ChatMessageItem chatMessageItem, boolean remove);

    void scrollToMessage(EMMessage message);

    EditText getInputField();

}
