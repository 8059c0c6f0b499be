/*
 * Handles incoming chat messages: it records @-mentions, makes sure the sender or group is cached
 * locally, then raises a notification, updates the conversation list and posts the message on the
 * EventBus. For a single chat, the peer's Employee record must be found in EmployeeManager, and it
 * is fetched remotely if the lookup misses. For a group chat, the group must be in the
 * application's group map with a non-empty member list, and its info is fetched otherwise.
 * Dispatch therefore happens either at once or later, inside a fetch callback.
 */
package com.talnodex.im.message_receive.parser;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.callback.EmployeeCallback;
import com.talnodex.im.conversation.presenter.ConversationPresenter;
import com.talnodex.im.message_receive.ImManager;
import com.talnodex.im.model.UserRemoteModel;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.dao.GroupSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.view.mention.AtChatManager;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.log.Logs;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

/**
 * 消息类型：聊天消息接收处理器
 */

public class ChatMessageParser {

    private final static String TAG = ChatMessageParser.class.getSimpleName();

    private Context context;
    private ConversationPresenter conversationUpdater;
    private UserRemoteModel employeeFetcher;

    public ChatMessageParser(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        conversationUpdater = new ConversationPresenter(context);
        employeeFetcher = new UserRemoteModel(context);
    }

    /**
     * Always returns true. The mention check runs before the chat-type split, but checkAtMe itself
     * ignores single chats.
     */
    public boolean handle(EMMessage message) {
        checkAtMe(message);
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            handleGroupChat(message);
        } else {
            handleSingleChat(message);
        }

        return true;
    }

    private void handleSingleChat(final EMMessage message) {
        if (isSingleChatLoaded(message)) {
            dispatchMessage(message);
        } else {
            String peerId = MessageUtils.getPeerId(message);
            // Dispatch happens only in onEmployeeSelected; if the lookup answers only through
            // onResult, this message is never notified or posted.
            employeeFetcher.fetchUserInfo(peerId, new EmployeeCallback() {
                @Override
                public void onEmployeeSelected(Employee employee) {
                    dispatchMessage(message);
                }

                @Override
                public void onResult(int resultCode, String value) {
                }
            });
        }
    }

    private void handleGroupChat(final EMMessage message) {
        if (isGroupLoaded(message)) {
            handleGroupWithConcern(message);
        } else {
            // Only onSuccess dispatches; on onFail the message is not processed further.
            GroupOperationHandler.getGroupInfo(SOSApplication.getAppContext(),
                    message.getTo(), new GroupOperationHandler.Callback() {
                        @Override
                        public void onSuccess() {
                            handleGroupWithConcern(message);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }
    }

    private void handleGroupWithConcern(EMMessage message) {
        String toChatUsername = message.getTo();
        // group.getGroupSettings() is called without a null check, so this relies on the map
        // holding the group, which isGroupLoaded or a successful getGroupInfo precedes.
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(toChatUsername);
        GroupSettings groupSettings = group.getGroupSettings();
        if (groupSettings != null) {
            // switchDelete(false) is applied on every group message that reaches here, whenever
            // the group has settings.
            groupSettings.switchDelete(SOSApplication.getAppContext(), false);
        }

        if (!TextUtils.isEmpty(message.getFrom()) && EmployeeManager.getInstance().getConcernSet().contains(message.getFrom())) {//恢复自动关注
            SOSApplication.getInstance().getConcernSetReal()
                    .add(group.getImGroupId());
        }

        dispatchMessage(message);
    }

    private boolean isSingleChatLoaded(EMMessage message) {
        String peerId = MessageUtils.getPeerId(message);
        return EmployeeManager.getInstance().findEmployee(EmployeeField.UID, peerId) != null;
    }

    private boolean isGroupLoaded(EMMessage message) {
        String toChatUsername = message.getTo();
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(toChatUsername);
        // A cached group whose member list is empty counts as not loaded and triggers the same
        // fetch as a missing group.
        return group != null && !ObjectUtils.isEmpty(group.getMemberList());
    }

    // 检测消息时候有@我操作
    private void checkAtMe(EMMessage message) {
        // Only non-Chat types, such as group chats, are checked. A message is recorded only when
        // it matches type "0" and AtChatManager reports it as mentioning the user, keyed by peer
        // id and message id.
        if (message.getChatType() == EMMessage.ChatType.Chat) return;

        if (MessageTypeResolver.getInstance().matchesMessageType(message, "0")
                && AtChatManager.getInstance().isAtMe(message)) {
            String conversationId = MessageUtils.getPeerId(message);
            String msgId = message.getMsgId();
            AtChatManager.getInstance().addAlias(conversationId, msgId);
            Logs.info(TAG, "checkAtMeOrNot-->>conversationId:" + conversationId + ";msgId:" + message.getMsgId());
        }
    }

    // 消息解析完毕并根据解析结果采取行动
    private void dispatchMessage(EMMessage message) {
        // The order is notifier first, then the conversation list, then an EventBus post of the
        // raw EMMessage for any subscriber.
        ImManager.getInstance().getNotifier().notifyNewMessage(message);
        if (conversationUpdater != null) {
            conversationUpdater.updateConversation(message);
        }

        EventBus.getDefault().post(message);
    }

}
