/*
 * Action that recalls a message. run refuses messages older than five minutes with a toast;
 * otherwise it asks RevokeManager to revoke the message for its peer, passing whether it is a
 * group chat. On success it posts a MessageEvent with action 1, removes the message from the local
 * conversation, sends a notice text in its place and posts a conversation update. On failure it
 * shows a toast on the UI thread.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.message.callback.RevokeCallback;
import com.talnodex.im.message.model.RevokeManager;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.log.Logs;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

/**
 * 撤回消息
 */
public class RevokeMessageAction extends ChatInteractAction<EMMessage> {

    public RevokeMessageAction(ChatUser user, ChatHost container) {
        super(user, container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void run() {
        EMMessage message = getData();
        // Age is measured against the device clock. 5 * 60 * 1000 = 300000 ms, so a message sent
        // 299 seconds ago passes and one sent 301 seconds ago is refused.
        if (System.currentTimeMillis() - message.getMsgTime() > 5 * 60 * 1000) {//5分钟
            ToastUtil.showToast(getContainer().getContext(), ResourceHelper.getString2(R.string.jinkechehui5fenzhongneidexiao));
            return;
        }

        String peerId = MessageUtils.getPeerId(message);
        RevokeManager.getInstance().revokeMessage(message, peerId, message.getChatType() == EMMessage.ChatType.GroupChat, new RevokeCallback() {
            @Override
            public void onRevokeSuccess() {
                notifyRevokeSuccess(message);
            }

            @Override
            public void onRevokeFailed() {
                // The failure path switches to the UI thread before toasting; the success path
                // does not, so notifyRevokeSuccess runs on whichever thread RevokeManager calls
                // back on.
                SOSApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getContainer().getContext(), ResourceHelper.getString2(R.string.chehuixiaoxishibai));
                    }
                });
            }
        });
    }

    private void notifyRevokeSuccess(final EMMessage emMessage) {
        Logs.info("message_function", "revoke message from http success -->>msgId:" + emMessage.getMsgId());
        EventBus.getDefault().post(new MessageEvent().setAction(1)
                .setMsgId(emMessage.getMsgId())
                .setConverstaionId(MessageUtils.getPeerId(emMessage)));

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(getUser().getChatId());
        // If the conversation is not loaded locally, the event is still posted, but no notice
        // message is sent and no update is posted.
        if (conversation != null) {
            conversation.removeMessage(emMessage.getMsgId());

            MessageSendHelper.INSTANCE.getMessageSender().sendUnknownMessage(getContainer().getContext().getResources().getString(R.string.wochehuiyitiaoxiaoxi), getUser().getChatId(), getUser().getChatType().isGroup());
            MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
        }
    }
}
