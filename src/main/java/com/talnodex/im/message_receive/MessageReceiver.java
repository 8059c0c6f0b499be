/*
 * Passes SDK message batches to a single MessageListener, one message at a time in batch order. A
 * normal message already marked as revoked goes to RevokeManager and is not passed on; command
 * messages skip that check. setListener must run before the receiver is registered, since listener
 * is used without a null check; ImManager does this in init.
 */
package com.talnodex.im.message_receive;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.base.BaseMessageListener;
import com.talnodex.im.message.model.RevokeManager;

import java.util.List;

public class MessageReceiver extends BaseMessageListener {
    private static final String TAG = MessageReceiver.class.getSimpleName();

    MessageListener listener;

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessageReceived(List<EMMessage> msgs) {
        for (EMMessage message : msgs) {
            // 已撤回消息不显示
            if (RevokeManager.getInstance().isRevoked(message.getMsgId())) {
                // The revocation is applied to the stored message before it is skipped, so it is
                // never shown.
                RevokeManager.getInstance().revokeByMsgId(message.getMsgId());
                continue;
            }
            listener.onMessage(message);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            listener.onCmdMessage(message);
        }
    }

    public interface MessageListener {
        void onMessage(EMMessage message);

        void onCmdMessage(EMMessage message);

    }
}
