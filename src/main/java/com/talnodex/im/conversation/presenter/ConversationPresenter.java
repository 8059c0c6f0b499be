package com.talnodex.im.conversation.presenter;

import android.content.Context;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.dao.FriendSettingsManager;
import com.talnodex.im.conversation.list.ChatListDataManager;
import com.talnodex.im.conversation.view.ConversationView;
import com.talnodex.im.model.dao.GroupSettings;
import com.talnodex.im.model.manager.cache.ConversationCache;
import com.talnodex.im.net.entity.ChatInfoResponse;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the conversation list into a {@link ConversationView} and carries out what the user does
 * on a conversation: read, pin, delete. The server's conversation list is fetched by
 * loadConversations.
 */
public class ConversationPresenter {

    private final Context context;
    private final ChatListDataManager dataManager;
    private ConversationView view;
    private boolean useLocalList;
    private List<EMConversation> conversations = new ArrayList<>();
    private EMConnectionListener connectionListener;

    public ConversationPresenter(Context context) {
        this.context = context;
        this.dataManager = new ChatListDataManager(context);
    }

    public void setView(ConversationView view) {
        this.view = view;
    }

    /**
     * True lists every local conversation, customers and notices included; false only the synced
     * ones.
     */
    public void setUseLocalList(boolean useLocalList) {
        this.useLocalList = useLocalList;
    }

    /**
     * Builds the list again from the local conversations and shows it.
     */
    public void loadRecentConversations() {
        List<EMConversation> list = useLocalList ? dataManager.getUnsyncedConversations()
                : dataManager.getSyncedConversations();
        conversations = list;
        if (view != null) {
            view.showConversations(list);
        }
    }

    /**
     * Fetches the user's conversations from the server, keeps them, and deletes the local ones
     * that the server no longer lists.
     */
    public void loadConversations(final ConversationCallback callback) {
        dataManager.requestGroupList(new HttpCallback<ChatInfoResponse>() {
            @Override
            public void onSuccess(int code, ChatInfoResponse data) {
                ConversationCache.getInstance().updateRemoteConversations(context, data);
                dataManager.removeStaleConversations(data == null ? null : data.getData());
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Keeps a conversation that the server does not list yet, such as a chat just opened.
     */
    public void addConversation(String conversationId, boolean isGroup) {
        ConversationCache.getInstance().addOfflineConversation(conversationId, isGroup);
    }

    /**
     * Keeps the conversation that a received message belongs to.
     */
    public void updateConversation(EMMessage message) {
        addConversation(MessageUtils.getPeerId(message), message.getChatType() == EMMessage.ChatType.GroupChat);
    }

    /**
     * Reloads the list each time the IM connection comes back. Registers once.
     */
    public synchronized void registerConnectionListener() {
        if (connectionListener != null) {
            return;
        }
        connectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {
                loadRecentConversations();
            }

            @Override
            public void onDisconnected(int error) {
            }
        };
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * Read clears the unread messages; unread marks the conversation with one unread message.
     */
    public void setConversationRead(EMConversation conversation, boolean read) {
        if (read) {
            conversation.markAllMessagesAsRead();
        }
        PreferenceHelper.setSessionInt("con" + conversation.conversationId(), read ? 0 : 1);
        loadRecentConversations();
    }

    public void markAllConversationsRead() {
        for (EMConversation conversation : conversations) {
            conversation.markAllMessagesAsRead();
            PreferenceHelper.setSessionInt("con" + conversation.conversationId(), 0);
        }
        loadRecentConversations();
    }

    /**
     * Pins the conversation, or unpins it when it is pinned.
     */
    public void setConversationTop(EMConversation conversation) {
        String id = conversation.conversationId();
        boolean top = !ConversationUtils.isSetTop(id);
        if (conversation.isGroup()) {
            GroupSettings settings = ConversationUtils.getGroupSettings(id);
            if (settings != null) {
                settings.switchTop(context, top);
            }
        } else {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, id);
            if (employee != null) {
                new FriendSettingsManager().setTop(employee, top);
            }
        }
        loadRecentConversations();
    }

    /**
     * Takes the conversation off the list: a group is hidden until it is used again, a single
     * chat is deleted with its messages.
     */
    public void deleteConversation(EMConversation conversation) {
        String id = conversation.conversationId();
        boolean isGroup = conversation.isGroup();
        if (isGroup) {
            GroupSettings settings = ConversationUtils.getGroupSettings(id);
            if (settings != null) {
                settings.switchDelete(context, true);
            }
        } else {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        ConversationCache.getInstance().remove(context, id, isGroup);
        loadRecentConversations();
    }

    /**
     * Scrolls to the next conversation with unread messages, going round the list.
     */
    public void seekToNextUnreadConversation() {
        if (view != null) {
            view.scrollToPosition(dataManager.findNextUnreadIndex(conversations));
        }
    }

    public interface ConversationCallback {

        void onFinish();

        void onError(int code, String error);

        void onProgress(int progress);
    }
}
