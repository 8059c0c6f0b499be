// Stand-in for the Hyphenate IM SDK (in-process replacement): conversations and messages held in memory. Sending stores the message and
// reports success; a message to the user logged in here is also delivered to the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** Conversations live in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(id);
        if (conversation != null && deleteMessages) {
            conversation.clear();
        }
        return conversation != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation == null || conversation.getMessage(message.getMsgId(), false) == null) {
            return false;
        }
        conversation.insertMessage(message);
        return true;
    }

    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Stores a message without sending it. */
    public void saveMessage(EMMessage message) {
        conversationOf(message).insertMessage(message);
    }

    /**
     * Finishes on the caller's thread and uploads nothing, so file bodies get no remote URL; the
     * SDK sends through its server asynchronously and calls back from its own thread.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (!EMClient.getInstance().isLoggedInBefore()) {
            message.setStatus(EMMessage.Status.FAIL);
            saveMessage(message);
            if (callback != null) {
                callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            }
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(EMClient.getInstance().getCurrentUser());
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        message.setProgress(100);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
        if (message.getChatType() == EMMessage.ChatType.Chat
                && EMClient.getInstance().getCurrentUser().equals(message.getTo())) {
            deliver(message.receivedCopy());
        }
    }

    /**
     * Hands a received message to the store and to the message listeners, as the chat server's push
     * does: what another user's client sends to this user arrives here.
     */
    public void deliver(EMMessage message) {
        List<EMMessage> received = Collections.singletonList(message);
        if (message.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener listener : listeners) {
                listener.onCmdMessageReceived(received);
            }
            return;
        }
        if (getMessage(message.getMsgId()) == null) {
            saveMessage(message);
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(received);
        }
    }

    /** Downloads remoteUrl to localPath on a worker thread, with the given request headers. */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection connection = new URL(remoteUrl).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    long total = connection.getContentLengthLong();
                    File file = new File(localPath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0 && callback != null) {
                                callback.onProgress((int) (done * 100 / total), null);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    new File(localPath).delete();
                    if (callback != null) {
                        callback.onError(EMError.FILE_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
                    }
                }
            }
        }).start();
    }

    private synchronized EMConversation conversationOf(EMMessage message) {
        EMConversation.EMConversationType type = EMConversation.EMConversationType.valueOf(message.getChatType().name());
        return getConversation(message.conversationId(), type, true);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
