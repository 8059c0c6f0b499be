package com.talnodex.im.chatfile.query;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.im.chatfile.data.entity.ChatFileItem;

import java.util.List;

/**
 * The files of a chat: those of the messages held on this device, or a page of the server's
 * history before a time.
 */
public class ChatFileRepository {

    private final LocalChatFileLoader localLoader = new LocalChatFileLoader();
    private final RemoteChatFileLoader remoteLoader = new RemoteChatFileLoader();

    public void queryFiles(String sessionId, boolean withOrg, DataCallback<List<ChatFileItem>> callback) {
        localLoader.loadChatFiles(sessionId, withOrg, 0, 0, callback);
    }

    public void queryFilesBefore(String sessionId, boolean withOrg, long timeStamp, int count, DataCallback<List<ChatFileItem>> callback) {
        remoteLoader.loadChatFiles(sessionId, withOrg, timeStamp, count, callback);
    }
}
