/*
 * Handles the side effects of opening and closing a single or group chat, keyed by the chat id and
 * type taken from the ChatUser. onOpen starts chat-state tracking and registers a screenshot
 * listener. onClose undoes both, marks the conversation as read, removes a group chat from the
 * concern set, and adds the conversation to the list if it has a last message. The two calls are
 * meant as a pair, so the listener that onOpen adds is the same instance that onClose removes.
 */
package com.talnodex.im.message_chatting.chatting;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.employee.dao.ChattingStateManager;
import com.talnodex.im.conversation.presenter.ConversationPresenter;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractionFactory;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ActivityHost;
import com.talnodex.im.utils.ScreenshotObserver;
import com.talnodex.im.view.mention.AtChatManager;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.util.PreferenceHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import de.greenrobot.event.EventBus;

/**
 * 单聊，群聊会话界面逻辑
 */
public class ChattingPresenter {

    /**
     * On each screenshot, builds a location action for this chat with an ActivityHost over the
     * stored context and runs it at once. It reads chatId and chatType, which the constructor sets
     * before onOpen can register the listener.
     */
    private ScreenshotObserver.ScreenshotListener refreshListener = new ScreenshotObserver.ScreenshotListener() {
        @Override
        public void onScreenshot(String path) {
            ChatInteractionFactory.INSTANCE.createLocationAction(ChatUser.create(chatId, chatType), new ActivityHost(context)).run();
        }
    };

    private String chatId;
    private Context context;
    private ChatType chatType;

    public ChattingPresenter(Context context, ChatUser chatUser) {
        this.context = context;
        this.chatId = chatUser.getChatId();
        this.chatType = chatUser.getChatType();
    }

    /**
     * 清空由会话分配的资源
     */
    public void onClose() {
        AtChatManager.getInstance().removeAlias(chatId);
        ChattingStateManager.getInstance().stopTracking();
        // 清空未读数量
        markAsRead();
        //取消重点联系人关注
        clearConcern();
        // 在会话列表中添加会话
        updateConversationList();
        // Removes the same listener instance that onOpen registered; both methods get the observer
        // through the application context.
        ScreenshotObserver.getInstance(SOSApplication.getAppContext()).removeListener(refreshListener);
    }

    /**
     * 启用会话时需要处理的逻辑
     */
    public void onOpen() {
        ChattingStateManager.getInstance().startTracking(chatId);
        ScreenshotObserver.getInstance(SOSApplication.getAppContext()).addListener(refreshListener);
    }

    /**
     * 清除重点联系人的关注
     */
    private void clearConcern(){
        boolean isGroup = (chatType == ChatType.GROUP);
        if(isGroup){
            // 取消关注
            SOSApplication.getInstance().getConcernSetReal().remove(chatId);
        }
    }

    /**
     * 清除未读消息数量
     */
    private void markAsRead(){
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        // Besides the SDK's own read state, the stored session counter keyed "con" plus the chat
        // id (for example "con42" for id 42) is set to 0, and a refresh event with state 5 is
        // posted. Both steps run even when the SDK has no conversation for this id.
        PreferenceHelper.setSessionInt("con" + chatId, 0);
        EventBus.getDefault().post(new ImRefreshEvent().setState(5));
    }

    /**
     * 更新会话列表信息
     */
    private void updateConversationList(){
        //保存会话
        if (hasLastMessage()) {
            new ConversationPresenter(context).addConversation(chatId, chatType.isGroup());
        }
    }

    /**
     * 是否存在最后一条消息
     */
    private boolean hasLastMessage(){
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        return conversation != null && conversation.getLastMessage() != null;
    }
}
