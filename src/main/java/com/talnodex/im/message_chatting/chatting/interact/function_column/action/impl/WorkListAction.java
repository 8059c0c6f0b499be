/*
 * Action that opens ExecuteWorkListActivity from the host's context, then posts a send event
 * tagged EXECUTE_WORK through MessageSendHelper. It reads no data and ignores activity results.
 * The event is posted as soon as the start call returns.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;

import com.talnodex.executivework.view.ExecuteWorkListActivity;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.InteractionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;

/**
 * 工作
 */
public class WorkListAction extends ChatInteractAction<Object> {
    public WorkListAction(ChatUser user,
                          ChatHost container) {
        super(user, container);
    }

    @Override
    public void run() {
        ExecuteWorkListActivity.startFromContext(getContainer().getContext());
        MessageSendHelper.INSTANCE.postSendEvent(getType());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * getType is not part of ChatInteraction, so callers need the concrete class to read it.
     */
    public InteractionType getType() {
        return InteractionType.EXECUTE_WORK;
    }
}
