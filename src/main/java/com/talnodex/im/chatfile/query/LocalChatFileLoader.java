/*
 * Builds chat-file items for a session from messages the chat SDK already holds locally, with no
 * network call. loadChatFiles first reads the SDK conversation. If that gives nothing, it asks
 * SortMessageTask for a local message count and reads the conversation again. The callback is
 * invoked on the calling thread and only through onSuccess, possibly with an empty list.
 */
package com.talnodex.im.chatfile.query;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.im.chatfile.data.entity.ChatFileItem;
import com.talnodex.im.chatfile.convert.ChatFileMapper;
import com.talnodex.im.model.manager.message.SortMessageTask;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天文件的本地加载器
 */

public class LocalChatFileLoader {

    private final SortMessageTask messageRepository;

    public LocalChatFileLoader() {
        this.messageRepository = new SortMessageTask();
    }

    /**
     * If the first conversation read gives any items, they are delivered at once and the
     * repository is not consulted.
     */
    public void loadChatFiles(String sessionId, boolean withOrg, long timeStamp, int count, DataCallback<List<ChatFileItem>> callback) {
        List<ChatFileItem> items = new ArrayList<>();
        // fetch from memory
        List<ChatFileItem> list = loadLocalMessages(sessionId);
        if (!CollectionUtils.isEmpty(list)) {
            items.addAll(list);
            callback.onSuccess(items);
            return;
        }

        // load messages into the conversation, then read it again
        int localMsgCount = messageRepository.countMessagesBefore(sessionId, withOrg, "");
        if (localMsgCount > 0) {
            List<ChatFileItem> localFiles = loadLocalMessages(sessionId);
            if (!CollectionUtils.isEmpty(localFiles)) {
                items.addAll(localFiles);
            }
        }
        callback.onSuccess(items);
    }

    /**
     * 加载本地聊天文件
     *
     * @param sessionId 会话ID
     */
    private List<ChatFileItem> loadLocalMessages(String sessionId) {
        // Returns null, not an empty list, when sessionId is empty or the SDK has no conversation
        // for it. Callers test the result with CollectionUtils.isEmpty, so null and empty are
        // handled alike.
        List<ChatFileItem> items = null;
        if (!TextUtils.isEmpty(sessionId)) {
            // 检索EM本地消息
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(sessionId);
            if (conversation != null) {
                // 转换为展示实体
                items = ChatFileMapper.convertMessages(conversation.getAllMessages());
            }
        }
        return items;
    }


}
