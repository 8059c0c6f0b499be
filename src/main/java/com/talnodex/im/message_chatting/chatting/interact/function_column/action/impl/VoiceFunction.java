/*
 * Sends a recorded voice clip described by the attached VoiceData, with its duration treated as
 * milliseconds. run does nothing if the file is missing and shows a toast for clips under 1000.
 * Otherwise it sends the clip with its length rounded up to whole seconds and refreshes the
 * conversation. No send event is posted.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;

import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.VoiceData;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.mgm.jdy.R;

import java.io.File;

public class VoiceFunction extends ChatInteractAction<VoiceData> {

    public VoiceFunction(ChatUser user, ChatHost container) {
        super(user, container);
    }

    @Override
    public void run() {

        File file = new File(getData().getVoicePath());
        if (file.exists()) {

            // The limit is inclusive of 1000, so exactly 1000 ms is sent and 999 ms is rejected.
            if (getData().getDuration() < 1000) {
                ToastUtil.showToast(getContainer().getContext(), R.string.The_recording_time_is_too_short);
            } else {
                // Rounds up to whole seconds: 1500 gives 1.5 and then 2, while exactly 2000 gives
                // 2.
                int userTime = (int)Math.ceil(getData().getDuration() / 1000f);
                MessageSendHelper.INSTANCE.getMessageSender().sendVoiceMessage(getContainer().getContext(), getData().getVoicePath(),
                        userTime, getUser().getChatId(), getUser().getChatType() == ChatType.GROUP);
                MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
