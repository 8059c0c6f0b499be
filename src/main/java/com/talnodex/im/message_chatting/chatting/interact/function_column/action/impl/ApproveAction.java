/*
 * Action that opens the approval template picker from the host's context, then posts a send event
 * tagged EXECUTE_APPROVE through MessageSendHelper. It ignores its data and activity results. The
 * event is posted as soon as the start call returns, not after the user finishes in the opened
 * screen.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.InteractionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.plugin.template.SelectTemplateActivity;

/**
 * 发起审批
 */
public class ApproveAction extends ChatInteractAction<Object> {
    public ApproveAction(ChatUser user, ChatHost container) {
        super(user, container);
    }

    @Override
    public void run() {
        SelectTemplateActivity.startExamine(getContainer().getContext());
        MessageSendHelper.INSTANCE.postSendEvent(getType());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public InteractionType getType() {
        return InteractionType.EXECUTE_APPROVE;
    }
}
