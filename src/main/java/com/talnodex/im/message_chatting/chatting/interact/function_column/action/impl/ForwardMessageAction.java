/*
 * Action that forwards the EMMessage set through setData to DuangSendActivity. Text messages (type
 * "0") pass their body text. Image messages (type "2") sent by this user pass the local path of
 * the original once it is ready. Group chats supply the group's name and member codes; single
 * chats supply the peer's employee code when one is found. Every launch uses request code 5. If
 * onActivityResult later gets RESULT_OK, code 5 and non-null data, a background task marks the
 * message read and posts a conversation update, using the msgId that run recorded.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.repository.MessageDuangRepository;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.im.message.model.helper.ImageMessageModel;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.mention.AtChatManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;

/**
 * 转发(分享)消息
 */
public class ForwardMessageAction extends ChatInteractAction<EMMessage> {

    /**
     * Set by run and read later by the background task, so it holds the id of the last message
     * forwarded by this instance.
     */
    String msgId;

    public ForwardMessageAction(ChatUser user, ChatHost<FragmentActivity> container) {
        super(user, container);
    }

    @Override
    public void run() {
        EMMessage message = getData();
        String conversationId = getUser().getChatId();
        msgId = message.getMsgId();

        if (MessageTypeResolver.getInstance().matchesMessageType(message, "0")) {
            String textMessage = ((EMTextMessageBody) message.getBody()).getMessage();
            if (getUser().getChatType().isGroup()) {
                // The employee codes that AtChatManager extracts from the original message go to
                // the forward screen along with the text.
                ArrayList<String> employeeCodes = AtChatManager.getInstance().getAtEmployeeCodes(message);
                DuangSendActivity.startGroupWithContent((Activity) getContainer().getHost(), conversationId, SOSApplication.getInstance().getGroupMap().get(conversationId).getName(), ConversationUtils.getGroupMemberCodes(conversationId), textMessage, 5, employeeCodes);
            } else {
                ArrayList<String> list = new ArrayList<>();
                // The conversation id is looked up as a login id; if no employee matches, an empty
                // list is passed rather than nothing.
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, conversationId);
                if (employee != null) {
                    list.add(employee.getCode());
                }
                DuangSendActivity.startForResultWithContent((Activity) getContainer().getHost(), conversationId, list, textMessage, 5);
            }
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "2")) {
            // Image messages received from others fall through with no launch and no toast.
            if (message.direct() == EMMessage.Direct.SEND) {
                if (ImageMessageModel.getInstance().isOriginalReady(message)) {
                    String imageFilePath = ImageMessageModel.getInstance().getLocalPath(message);
                    if (getUser().getChatType().isGroup()) {
                        DuangSendActivity.startGroup((Activity) getContainer().getHost(), conversationId, SOSApplication.getInstance().getGroupMap().get(conversationId).getName(), ConversationUtils.getGroupMemberCodes(conversationId), imageFilePath, 5, null);
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, conversationId);
                        if (employee != null) {
                            list.add(employee.getCode());
                        }
                        DuangSendActivity.startForResult((Activity) getContainer().getHost(), conversationId, list, imageFilePath, 5);
                    }
                } else {
                    // Reached when the original image is not yet local, so nothing is launched.
                    ToastUtil.showToast(getContainer().getContext(), ResourceHelper.getString2(R.string.tupianxiazaizhong_qingshaohoucao));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code, the request code and non-null data must all match; a cancelled forward
        // leaves the message untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5) {
                if (data != null) {
                    deleteMessageAndRefresh();
                }
            }
        }
    }

    private void deleteMessageAndRefresh() {
        // Runs on the shared cached executor, so the repository write and the update post happen
        // off the thread that delivered the result.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new MessageDuangRepository().markMessageRead(msgId, getUser().getChatId());
                MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
            }
        });
    }
}
