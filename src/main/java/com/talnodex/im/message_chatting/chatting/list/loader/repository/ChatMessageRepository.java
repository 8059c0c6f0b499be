/*
 * Wraps the Hyphenate chat client for the chat list: it grows a conversation's in-memory messages
 * from the local database, turns them into deduplicated, time-ordered list items, and imports
 * messages given as JSON. The loading methods act on the client's shared conversation objects, so
 * a later getAllMessages call sees what earlier calls loaded. The import path parses each string,
 * skips records already stored, builds client messages, removes any earlier message a new one
 * replaces, and marks each as sent before handing it to the sender. One enum instance holds the
 * message factory used for imports.
 */
package com.talnodex.im.message_chatting.chatting.list.loader.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.data.UserInfo;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.model.manager.message.ChatMessageFactory;
import com.talnodex.im.model.manager.message.MessageAdapter;
import com.talnodex.im.net.entity.ChatFileData;
import com.talnodex.im.send.impl.SenderFacade;
import com.talnodex.im.view.mention.AtChatManager;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.log.Logs;
import com.talnodex.util.CollectionUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum  ChatMessageRepository {
    INSTANCE;
    private static final String TAG = ChatMessageRepository.class.getSimpleName();

    ChatMessageFactory mChatMessageFactory;

    ChatMessageRepository() {
        mChatMessageFactory = new ChatMessageFactory();
    }


    /**
     * 加载此条消息以前的所有消息
     */
    public void loadMessagesUntil(ChatUser chatUser, final String msgId) {
        //加载消息，知道该条消息
        if (AtChatManager.getInstance().containsAlias(chatUser.getChatId())) {
            String chatId = chatUser.getChatId();
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
            // Each pass searches the loaded messages for msgId and, if absent, loads 20 more older
            // than the oldest loaded one. Example: 45 stored, 20 loaded, target 30th from newest:
            // pass one loads up to 40, pass two finds it and stops.
            while (null != conversation && conversation.getAllMsgCount() > 0) {
                EMMessage emMessage = CollectionUtils.find(Collections.unmodifiableList(conversation.getAllMessages()), new CollectionUtils.Predicate<EMMessage>() {
                    @Override
                    public boolean test(int location, EMMessage msg) {
                        return TextUtils.equals(msg.getMsgId(), msgId);
                    }
                });
                if (null != emMessage) {
                    break;
                } else {
                    String fromMsgId;
                    if (ObjectUtils.isNotEmpty(conversation.getAllMessages())) {
                        fromMsgId = conversation.getAllMessages().get(0).getMsgId();
                    } else {
                        fromMsgId = null;
                    }

                    // Once every stored message is loaded the target cannot turn up, so the loop
                    // ends here rather than repeating forever.
                    if (conversation.getAllMessages().size() != conversation.getAllMsgCount()) {
                        conversation.loadMoreMsgFromDB(fromMsgId, 20);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the conversation's unread count, or 0 when there is no conversation, and as a side
     * effect loads older messages so that at least max(unread, 20) are in memory. Example: 5
     * loaded, 50 stored, 30 unread gives size 30, so 25 more are loaded before the oldest. Nothing
     * is loaded when no message is loaded yet.
     */
    public int getUnreadCount(ChatUser chatUser) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatUser.getChatId());
        int unreadMsgCount = 0;
        if (null != conversation) {
            unreadMsgCount = conversation.getUnreadMsgCount();
            List<EMMessage> allMessages = conversation.getAllMessages();
            int noUnreadCount = (allMessages == null ? 0 : allMessages.size());

            if (noUnreadCount < conversation.getAllMsgCount()) {
                int size = Math.max(unreadMsgCount, 20);
                Logs.info(TAG, "count: " + noUnreadCount + ", unread count: " + conversation.getUnreadMsgCount());
                if (noUnreadCount < size && noUnreadCount > 0) {
                    conversation.loadMoreMsgFromDB(allMessages.get(0).getMsgId(), size - noUnreadCount);
                }
            }
        }

        return unreadMsgCount;
    }

    /**
     * Creates the conversation if it does not exist, typed by the chat type, then asks the
     * database for 20 more with no start id before returning all loaded messages.
     */
    public List<EMMessage> getMessages(ChatUser chatUser) {
        EMConversation conversation;

        if (chatUser.getChatType().isSingle()) {
            conversation = EMClient.getInstance().chatManager().getConversation(chatUser.getChatId(), EMConversation.EMConversationType.Chat, true);
        } else {
            conversation = EMClient.getInstance().chatManager().getConversation(chatUser.getChatId(), EMConversation.EMConversationType.GroupChat, true);
        }

        conversation.loadMoreMsgFromDB(null, 20);

        return conversation.getAllMessages();
    }

    public List<EMMessage> loadMoreMessages(ChatUser chatUser, String startMsgId, int size) {
        return loadMessagesFromConversation(chatUser.getChatId(), chatUser.getChatType().isGroup(), startMsgId, size);
    }

    /**
     * The group type is used only for group chats and the single-chat type for all others; the
     * conversation is created when absent and the result is whatever the database load returns.
     */
    public List<EMMessage> loadMessagesFromConversation(String chatId, boolean isGroupChat, String startMsgId, int size) {
        List<EMMessage> messages;
        if (isGroupChat) {
            messages = EMClient.getInstance().chatManager().getConversation(chatId, EMConversation.EMConversationType.GroupChat, true).loadMoreMsgFromDB(startMsgId, size);
        } else {
            messages = EMClient.getInstance().chatManager().getConversation(chatId, EMConversation.EMConversationType.Chat, true).loadMoreMsgFromDB(startMsgId, size);
        }

        return messages;
    }


    /**
     * HashMap order is arbitrary, so sorting ascending by message time restores order. Example:
     * a(t=5), b(t=3), a(t=7) become b(3), a(7).
     */
    public List<ChatMessageItem> toChatMessages(List<EMMessage> messages) {
        List<ChatMessageItem> chatMessages = dedupeById(messages);
        chatMessages = sortByTime(chatMessages);
        return sortByTime(chatMessages);
    }

    private List<ChatMessageItem> dedupeById(List<EMMessage> messages) {
        Map<String, ChatMessageItem> map = new HashMap<>();
        for (EMMessage emMessage : messages) {
            // A later message with the same id replaces the earlier one, so the last occurrence of
            // each id wins.
            map.put(emMessage.getMsgId(), new ChatMessageItem(emMessage));
        }

        return new ArrayList<>(map.values());
    }

    private List<ChatMessageItem> sortByTime(List<ChatMessageItem> chatMessages) {
        Collections.sort(chatMessages, new Comparator<ChatMessageItem>() {
            @Override
            public int compare(ChatMessageItem m1, ChatMessageItem m2) {
                return compareTime(m1, m2);
            }

            private int compareTime(ChatMessageItem m1, ChatMessageItem m2) {
                return new Long(m1.getMsgTime()).compareTo(new Long(m2.getMsgTime()));
            }
        });

        return chatMessages;
    }

    /**
     * Message attribute holding the id of an earlier message that an imported one replaces.
     */
    public static final String EM_MESSAGE_ORIGIN_ID = "em_message_origin_id";

    /**
     * Returns how many client messages were built and sent across all strings; empty or
     * unparseable strings leave data null and count zero.
     */
    public int processMessageJsons(List<String> list) {
        int msgAddCount = 0;
        if (!CollectionUtils.isEmpty(list)) {
            for (String json : list) {
                ChatFileData data = null;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // Parse errors are swallowed so that one bad string does not stop the rest
                        // of the list.
                        data = new Gson().fromJson(json, ChatFileData.class);
                    } catch (Exception ignored) {
                    }
                }

                msgAddCount += processMessage(data);
            }
        }
        return msgAddCount;
    }


    /**
     * A record already stored locally adds nothing; otherwise each message the factory builds
     * counts once, so one record can add several.
     */
    private int processMessage(ChatFileData data) {
        int msgAddCount = 0;
        if (null != data) {
            if (!hasMessage(data)) {
                List<EMMessage> messages = mChatMessageFactory.create(new MessageAdapter(data)).buildMessages();
                if (!CollectionUtils.isEmpty(messages)) {
                    for (EMMessage message : messages) {
                        removeOriginMessage(message);
                        markAsSent(message);
                        msgAddCount++;
                    }
                }
            }

        }
        return msgAddCount;
    }

    /**
     * True only when the record has an id and the matching local conversation loads a message with
     * that id. A single chat is keyed by the other party, so when the record is addressed to the
     * current user its sender names the conversation.
     */
    private boolean hasMessage(ChatFileData data) {
        String msgId = data.getMsg_id();
        if (!TextUtils.isEmpty(msgId)) {
            String to = data.getTo();
            EMConversation conversation;
            if (TextUtils.equals("chat", data.getChat_type())) {
                String imLoginId = UserInfo.getUserInfo().getImLoginId();
                if (imLoginId.equals(to)) {
                    to = data.getFrom();
                }
                conversation = EMClient.getInstance().chatManager().getConversation(to, EMConversation.EMConversationType.Chat);
            } else {
                conversation = EMClient.getInstance().chatManager().getConversation(to, EMConversation.EMConversationType.GroupChat);
            }
            if (null != conversation) {
                List<String> messages = new ArrayList<>();
                messages.add(msgId);
                return !CollectionUtils.isEmpty(conversation.loadMessages(messages));
            }
        }

        return false;
    }

    /**
     * Deletes the message named by the origin attribute from the same conversation, unless the
     * attribute is empty or equals the message's own id, which would delete the message itself. A
     * HyphenateException raised while reading the attribute is caught and the message passes
     * unchanged.
     */
    private void removeOriginMessage(EMMessage message) {
        try {
            final String originMsgId = message.getStringAttribute(EM_MESSAGE_ORIGIN_ID);
            if (!TextUtils.isEmpty(originMsgId) && !TextUtils.equals(originMsgId, message.getMsgId())) {
                EMConversation conversation;
                String to = message.getTo();
                if (EMMessage.ChatType.Chat == message.getChatType()) { //如果是单聊，双方的会话id是不一样的，需要分别判断
                    String imLoginId = UserInfo.getUserInfo().getImLoginId();
                    if (imLoginId.equals(to)) {
                        to = message.getFrom();
                    }
                    conversation = EMClient.getInstance().chatManager().getConversation(to, EMConversation.EMConversationType.Chat);
                } else {
                    conversation = EMClient.getInstance().chatManager().getConversation(to, EMConversation.EMConversationType.GroupChat);
                }

                if (null != conversation) {
                    conversation.removeMessage(originMsgId);
                }
            }
        } catch (HyphenateException e) {
        }
    }

    /**
     * Sets success status and clears the unread flag first, so the message is already in that
     * state when it reaches the sender.
     */
    private void markAsSent(EMMessage message) {
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setUnread(false);

        SenderFacade.getInstance().sendMessage(message);
    }
}
