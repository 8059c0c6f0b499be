/*
 * Action that opens SelectTemplateActivity with the extra templateType set to log, started through
 * the host, then posts a send event tagged EXECUTE_DAILY. It ignores its data and activity
 * results.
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
 * 日报
 */
public class DailyReportAction extends ChatInteractAction<Object> {
    public DailyReportAction(ChatUser user, ChatHost container) {
        super(user, container);
    }

    @Override
    public void run() {
        Intent intent = new Intent(getContainer().getContext(), SelectTemplateActivity.class);
        intent.putExtra("templateType", "log");
        getContainer().startActivity(intent);
        // Posted right after the screen is started, not once a report is written.
        MessageSendHelper.INSTANCE.postSendEvent(getType());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public InteractionType getType() {
        return InteractionType.EXECUTE_DAILY;
    }
}
