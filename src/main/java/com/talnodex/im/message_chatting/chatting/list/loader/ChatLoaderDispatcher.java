/*
 * Routes chat list loads to one of two loaders held by a single shared instance. Unread loads go
 * to whichever side the caller picks, plain loads go to the local loader and then the remote one,
 * and loads of older messages go only to the remote loader.
 */
package com.talnodex.im.message_chatting.chatting.list.loader;

import android.support.annotation.NonNull;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.util.Preconditions;

import java.util.List;

public class ChatLoaderDispatcher {
    private static ChatLoaderDispatcher instance = null;
    private final ChatListLoader remoteLoader;
    private final ChatListLoader localLoader;

    private ChatLoaderDispatcher(@NonNull ChatListLoader remote, @NonNull ChatListLoader local) {
        this.remoteLoader = Preconditions.checkNotNull(remote);
        this.localLoader = Preconditions.checkNotNull(local);
    }

    /**
     * The loaders passed on the first call are kept for the life of the process; arguments on
     * later calls are ignored.
     */
    public static ChatLoaderDispatcher getInstance(ChatListLoader remote, ChatListLoader local) {
        if (instance == null) {
            instance = new ChatLoaderDispatcher(remote, local);
        }
        return instance;
    }



    public void loadUnreadLocal(ChatUser chatUser, ChatListLoader.UnreadCallback callback) {
        localLoader.loadUnreadMessages(chatUser, callback);
    }

    public void loadUnreadRemote(ChatUser chatUser, ChatListLoader.UnreadCallback callback) {
        remoteLoader.loadUnreadMessages(chatUser, callback);
    }

    /**
     * Both loaders report through the same callback, so it can be called twice, once per source,
     * in an order set by each loader's own threading.
     */
    public void loadMessages(ChatUser chatUser, ChatListLoader.MessageCallback callback) {
        localLoader.loadMessages(chatUser, callback);
        remoteLoader.loadMessages(chatUser, callback);
    }

    public void loadMoreMessages(ChatUser chatUser, String startMsgId, long startMsgTime, final ChatListLoader.MessageCallback callback) {
        remoteLoader.loadMoreMessages(chatUser, startMsgId, startMsgTime, new ChatListLoader.MessageCallback() {
            @Override
            public void onLoaded(List<ChatMessageItem> messages) {
                callback.onLoaded(messages);
            }

            @Override
            public void onEmpty() {
                callback.onEmpty();
            }
        });
    }

}
