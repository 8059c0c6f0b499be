/*
 * Turns a template change message into card messages in the current chat. run filters the message
 * step by step, then builds cards from the template items through TemplateManager. It sends each
 * card's content as JSON, with a title picked from the message type, and then posts a single
 * conversation refresh.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.util.JsonUtils;

import java.util.List;

public class ApprovalLogAction extends ChatInteractAction<TemplateChangeMessage> {

    public ApprovalLogAction(ChatUser user, ChatHost host) {
        super(user, host);
    }

    @Override
    public void run() {
        TemplateChangeMessage changeMessage = getData();

        // Only "examine" and "log" messages go on; a null type, any other type, an empty item
        // list, or a change that is neither an add nor an update ends the action without sending.
        if (null == changeMessage.type) {
            return;
        }

        if (!changeMessage.type.equals("examine")
                && !changeMessage.type.equals("log")) {
            return;
        }

        List<TemplateItem> items = changeMessage.getAsList(TemplateItem.class);

        if (items.isEmpty()) {
            return;
        }

        if (!changeMessage.isUpdate() && !changeMessage.isAdd()) {
            return;
        }

        List<ImCard> cards = TemplateManager.buildSmartMessages(items);

        // "examine" maps to the shenpi string; the only other type that can reach here is "log",
        // which maps to rizhi.
        String title = changeMessage.type.equals("examine") ? ResourceHelper.getString2(R.string.shenpi) :
                ResourceHelper.getString2(R.string.rizhi);

        for (ImCard card : cards) {
            String content = JsonUtils.toJson(card.getContent());
            MessageSendHelper.INSTANCE.getMessageSender().sendCardMessage(content, title,
                    getUser().getChatId(), getUser().getChatType().isGroup());
        }

        // Posted once after the loop, so the conversation screen refreshes once per batch even
        // when several cards were sent.
        MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
    }

    /**
     * Left empty because this action launches no activity and so expects no result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
