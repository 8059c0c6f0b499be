/*
 * Interprets command messages by their action string. Revocations go to RevokeManager, and
 * typing-state notices become a MessageEvent with action 3. Screenshot notices send a local tip
 * message and post a MessageEvent with action 4. handle returns false for non-command bodies and
 * for unrecognised actions, so the caller can tell whether the message was consumed.
 */
package com.talnodex.im.message_receive.parser;

import android.content.Context;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.message.model.RevokeManager;
import com.talnodex.im.send.api.MessageSender;
import com.talnodex.im.send.impl.SenderFacade;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

/**
 * 消息类型：CMDMessage的消息接收处理器
 */
public class CmdMessageParser {

    private MessageSender messageSender;
    private Context context;

    public CmdMessageParser(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        messageSender = SenderFacade.getInstance();
    }

    public boolean handle(EMMessage message) {
        if (!(message.getBody() instanceof EMCmdMessageBody)) return false;

        String action = ((EMCmdMessageBody) message.getBody()).action();
        if (action.equals("REVOKE_FLAG")) {
            RevokeManager.getInstance().onRevokeMessageReceived(message);
            return true;
        } else if (action.equals("INPUT_STATE")) {
            // Typing notices older than the sync time are reported as handled without posting any
            // event.
            if (MessageUtils.isBeforeSyncTime(context, message)) {
                return true;
            }
            notifyInputState(message);
            return true;
        } else if (action.equals("SCREEN_SHOT")) {
            handleScreenShot(message);
            return true;
        }

        return false;
    }

    private void notifyInputState(EMMessage message) {
        MessageEvent messageEvent = new MessageEvent().setConverstaionId(MessageUtils.getPeerId(message)).setAction(3);
        EventBus.getDefault().post(messageEvent);
    }

    private void handleScreenShot(EMMessage message) {
        if (message == null) return;

        String from = message.getFrom();
        // In a group the conversation id is the group (message.getTo()), so the tip and the event
        // target the group rather than the sender.
        boolean isGroup = message.getChatType() == EMMessage.ChatType.GroupChat;
        if (isGroup) {
            from = message.getTo();
        }
        // If no employee matches the message, nothing is sent or posted.
        Employee employee = EmployeeManager.getInstance().findByEMMessage(message);
        if(employee != null){
            // The tip text is the employee's name followed by the screen_shot_tip_postfix string
            // resource.
            String sourceTip = employee.getName() + context.getResources().getString(R.string.screen_shot_tip_postfix);
            if (messageSender != null) {
                messageSender.sendUnknownMessage(sourceTip, from, isGroup);
                MessageEvent messageEvent = new MessageEvent()
                        .setAction(4)
                        .setConverstaionId(from);
                EventBus.getDefault().post(messageEvent);
            }
        }
    }

}
