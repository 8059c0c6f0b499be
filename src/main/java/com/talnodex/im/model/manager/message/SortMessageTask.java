/*
 * Syncs chat history between the server API and the local store of the EMClient chat SDK, and
 * builds quote text for replies. fetchSessionsLatest and fetchSessionMessages only build request
 * parameters and send them; the caller's callback receives the parsed result. The caller then
 * passes the returned JSON strings or ChatFileData items to processSessions, processMessageJsons
 * or processMessages. Each item is checked against the local store, turned into EMMessages by the
 * shared ChatMessageFactory, stripped of any earlier copy, and marked delivered. The factory and
 * the MessageTypeResolver are set up once in the constructor and reused by every call.
 */
package com.talnodex.im.model.manager.message;

import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.net.api.SessionMessagesRequest;
import com.talnodex.im.net.api.UnreadCountRequest;
import com.talnodex.im.net.entity.ChatFileData;
import com.talnodex.im.net.entity.ChatFileResponse;
import com.talnodex.im.net.entity.ChatInfo;
import com.talnodex.im.net.entity.GetMessagesBySessionsParam;
import com.talnodex.im.net.entity.GetSingleChatMessagesParam;
import com.talnodex.im.net.entity.ReturnMessageData;
import com.talnodex.im.net.entity.SessionInfo;
import com.talnodex.im.net.entity.UnreadSessionsResult;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.send.impl.SenderFacade;
import com.talnodex.im.view.widget.MentionSpan;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.util.CollectionUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class SortMessageTask {
    private static final String TAG = "SortMessageTask";
    /**
     * Passed to loadMoreMsgFromDB in countMessagesBefore, so that count can never exceed 20.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Turns a MessageAdapter around one ChatFileData into one or more local messages; built once
     * in init.
     */
    ChatMessageFactory mChatMessageFactory;
    MessageTypeResolver messageTypeHelper;

    public SortMessageTask() {
        init();
    }

    private void init() {
        mChatMessageFactory = new ChatMessageFactory();
        messageTypeHelper = MessageTypeResolver.getInstance();
    }

    /**
     * Builds one SessionInfo per chat, with the current user's IM login id as sender and the chat
     * id as receiver; chat type 1 marks a group. A null or empty list returns without sending
     * anything, so the callback is never called and the caller must not wait on it.
     */
    public void fetchSessionsLatest(List<ChatInfo> sessions, HttpCallback<UnreadSessionsResult> callback) {
        if (sessions == null || sessions.size() == 0) {
            return;
        }
        UnreadCountRequest request = new UnreadCountRequest();

        GetMessagesBySessionsParam param = new GetMessagesBySessionsParam();

        List<SessionInfo> sessionInfos = new ArrayList<>();

        SessionInfo sessionInfo;
        for (ChatInfo chatInfo : sessions) {
            sessionInfo = new SessionInfo();

            sessionInfo.setGroup(chatInfo.getType() == 1);
            sessionInfo.setSender(UserInfo.getUserInfo().getImLoginId());
            sessionInfo.setReceiver(chatInfo.getChatId());

            sessionInfos.add(sessionInfo);
        }

        // Paging "backward" from the current time with limit 1 asks for only the newest message of
        // each session.
        param.setTimestamp(System.currentTimeMillis());
        param.setLimit(1);
        param.setSessionInfos(sessionInfos);
        param.setDirection("backward");

        request.send(param, callback);
    }

    /**
     * For a group, the sender is left null and the session id is the receiver. For a single chat,
     * the peer's id is the sender and the current user is the receiver. end becomes the limit and
     * startTime the timestamp, so end 20 with startTime t requests 20 messages paging backward
     * from t.
     */
    public void fetchSessionMessages(final String sessionId, boolean isGroup, int end, long startTime, HttpCallback<ChatFileResponse> callback) {
        String userTo = UserInfo.getUserInfo().getImLoginId();

        SessionMessagesRequest request = new SessionMessagesRequest();

        GetSingleChatMessagesParam param = new GetSingleChatMessagesParam();

        SessionInfo sessionInfo = new SessionInfo();

        sessionInfo.setGroup(isGroup);
        if (isGroup) {
            sessionInfo.setSender(null);
            sessionInfo.setReceiver(sessionId);
        } else {
            sessionInfo.setReceiver(userTo);
            sessionInfo.setSender(sessionId);
        }

        param.setSessionInfo(sessionInfo);
        param.setTimestamp(startTime);
        param.setLimit(end);
        param.setDirection("backward");

        request.send(param, callback);
    }

    /**
     * Returns how many messages loadMoreMsgFromDB loads starting from refMsgId, capped by
     * PAGE_SIZE, so 35 stored messages give 20. An empty refMsgId or a missing conversation gives
     * 0.
     */
    public int countMessagesBefore(String convId, boolean isGroup, String refMsgId) {
        int result = 0;
        if (TextUtils.isEmpty(refMsgId)) return result;

        EMConversation conversation = null;
        if (!isGroup) {
            conversation = EMClient.getInstance().chatManager().getConversation(convId, EMConversation.EMConversationType.Chat);
        } else {
            conversation = EMClient.getInstance().chatManager().getConversation(convId, EMConversation.EMConversationType.GroupChat);
        }
        if (conversation == null) return result;

        List<EMMessage> messages;
        if (isGroup) {
            messages = conversation.loadMoreMsgFromDB(refMsgId, PAGE_SIZE);
        } else {
            messages = conversation.loadMoreMsgFromDB(refMsgId, PAGE_SIZE);
        }
        if (messages != null) {
            result = messages.size();
        }

        return result;
    }

    /**
     * Synchronized, so batches handed to the same task are imported one at a time. It returns true
     * for any non-empty list, even when no message ends up stored.
     */
    public synchronized boolean processSessions(List<ReturnMessageData> datas) {
        if (CollectionUtils.isEmpty(datas)) return false;

        for (ReturnMessageData data:datas) {
            processMessageJsons(data.getMessages());
        }
        return true;
    }

    /**
     * Uses a new Gson for each string. A blank or unparseable string becomes null and adds 0. For
     * example, ["", "not json", a valid entry that builds 2 messages] returns 0 + 0 + 2 = 2.
     */
    public int processMessageJsons(List<String> messages) {
        int result = 0;

        if (CollectionUtils.isEmpty(messages)) return result;

        ChatFileData data;
        for(String message: messages) {
            data = null;
            if(!TextUtils.isEmpty(message)) {
                try {
                    data = new Gson().fromJson(message, ChatFileData.class);
                }catch (Exception e){
                    data = null;
                }
            }
            result += processMessage(data);
        }

        return result;
    }

    /**
     * Skips items already stored under their msg_id. Otherwise, every built message has its origin
     * copy removed before it is marked sent, and the count of built messages is returned.
     */
    private int processMessage(ChatFileData data) {
        int result = 0;
        if (data == null) return result;
        if (hasLocalMessage(data)) return result;

        MessageAdapter adapter = new MessageAdapter(data);

        List<EMMessage> messages = mChatMessageFactory.create(adapter).buildMessages();
        if (CollectionUtils.isEmpty(messages)) return result;

        for (EMMessage message: messages) {
            removeOriginalMessage(message);
            markSent(message);
            ++result;
        }

        return result;
    }

    /**
     * Same path as processMessageJsons but for items that are already parsed; null entries are
     * skipped and add 0.
     */
    public int processMessages(List<ChatFileData> items) {
        int result = 0;

        if (CollectionUtils.isEmpty(items)) return result;

        for(ChatFileData item: items) {
            if (item != null)
                result += processMessage(item);
        }

        return result;
    }

    /**
     * Marks the imported message as successfully delivered and read, then hands it to
     * SenderFacade.
     */
    private void markSent(EMMessage message){
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setUnread(false);
        SenderFacade.getInstance().notifyFailure(message);
    }

    /**
     * Deletes the message whose id is in the em_message_origin_id attribute, unless that id is
     * empty or equals this message's own id. The second check keeps the method from deleting the
     * message it was called for.
     */
    private void removeOriginalMessage(EMMessage message) {
        try {
            String originId = message.getStringAttribute("em_message_origin_id");
            if (TextUtils.isEmpty(originId)) return;
            if (TextUtils.equals(originId, message.getMsgId())) return;

            EMConversation conversation = null;
            String to = message.getTo();

            // Single chats are stored under the other party's id, so when the message was sent to
            // the current user, the sender's id is used instead.
            if (EMMessage.ChatType.Chat == message.getChatType()) {
                String userId = UserInfo.getUserInfo().getImLoginId();
                if (userId.equals(to)) {
                    to = message.getFrom();
                }
                conversation = EMClient.getInstance().chatManager().getConversation(to, EMConversation.EMConversationType.Chat);
            } else {
                conversation = EMClient.getInstance().chatManager().getConversation(to, EMConversation.EMConversationType.GroupChat);
            }

            if (conversation != null) {
                conversation.removeMessage(originId);
            }
        } catch (HyphenateException e) {
        }
    }

    /**
     * Looks the msg_id up in the matching local conversation. A chat_type of "chat" is treated as
     * a single chat keyed by the peer; any other value is treated as a group keyed by "to". An
     * empty msg_id or a missing conversation returns false, so such items are always imported.
     */
    private boolean hasLocalMessage(ChatFileData item) {
        String msgId = item.getMsg_id();
        if (TextUtils.isEmpty(msgId)) return false;
        EMConversation conversation = null;
        String to = item.getTo();

        if (TextUtils.equals("chat", item.getChat_type())) {
            String userId = UserInfo.getUserInfo().getImLoginId();
            if (userId.equals(to)) {
                to = item.getFrom();
            }
            conversation = EMClient.getInstance().chatManager().getConversation(to, EMConversation.EMConversationType.Chat);
        } else {
            conversation = EMClient.getInstance().chatManager().getConversation(to, EMConversation.EMConversationType.GroupChat);
        }

        if (conversation == null) return false;

        List<String> ids = new ArrayList<>();
        ids.add(msgId);
        List<EMMessage> messages = conversation.loadMessages(ids);

        if (CollectionUtils.isEmpty(messages)) return false;

        return true;
    }

    public SpannableStringBuilder buildQuoteText(EMMessage message) {
        final EMTextMessageBody body = (EMTextMessageBody) message.getBody();

        List<String> ids = new ArrayList<>();
        ids.add(message.getFrom());
        List<String> names = new ArrayList<>();
        names.add(EmployeeManager.getInstance().findByEMMessage(message).getName());
        final SpannableStringBuilder span = buildMentionSpans(ids, names);
        span.append(": “" + body.getMessage() + "”\n-----\n"
                + UserInfo.getUserInfo().getName() +": ");

        // getSpanStart returns -1 when this task is not yet attached as a span on the builder.
        int mentionSpanEnd = span.getSpanStart(this);
        if (mentionSpanEnd == -1) {
            // mark the whole text with this task as a span, once
            span.setSpan(this, 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return span;
    }

    private SpannableStringBuilder buildMentionSpans(List<String> userIds, List<String> mentionTexts) {
        final SpannableStringBuilder mentionSpans = new SpannableStringBuilder();
        for (int i = 0, len = userIds.size(); i < len; i++) {
            String userId = userIds.get(i);
            String mentionText = "@" + mentionTexts.get(i) + " ";
            MentionSpan span = new MentionSpan(userId, mentionText);

            int start = mentionSpans.length();
            mentionSpans.append(mentionText);
            mentionSpans.setSpan(span,
                    start,
                    start + mentionText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mentionSpans;
    }

    /**
     * get messages with type
     * @param convId conversation id
     * @return if conversation is not exists, return null
     */
    @Nullable
    public List<EMMessage> getMessagesOfType(String convId) {
        // Looks the conversation up without a type and returns null if it does not exist.
        // Otherwise it keeps only the messages the resolver matches against type "2", and may
        // return an empty list.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(convId);
        List<EMMessage> result = null;
        if (conversation != null) {
            result = new ArrayList<>();
            List<EMMessage> allMsgs = conversation.getAllMessages();
            for (EMMessage msg : allMsgs) {
                if (messageTypeHelper.matchesMessageType(msg, "2")) {
                    result.add(msg);
                }
            }
        }
        return result;
    }

    /**
     * search $msgId in $msgs
     * @param msgId message id
     * @param msgs search in this
     * @return index of $msgId in $msgs
     */
    public int indexOfMessage(String msgId, List<EMMessage> msgs) {
        // An empty list or id gives -1; otherwise the scan returns the index of the first message
        // with an equal id.
        if (ObjectUtils.isEmpty(msgs) || ObjectUtils.isEmpty(msgId)) return -1;
        for (int i = 0, size = msgs.size(); i < size; i++) {
            if (TextUtils.equals(msgId, msgs.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }
}
