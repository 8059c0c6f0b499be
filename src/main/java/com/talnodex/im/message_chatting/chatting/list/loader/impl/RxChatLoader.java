/*
 * Loads a chat's messages with RxJava off the main thread, reading from the shared message
 * repository and answering through the loader callbacks. The unread path first loads a page,
 * extends the loaded range back to a stored mention tag if there is one, reads the unread count,
 * then converts all loaded messages and picks the first unread one. The plain path only converts
 * the messages already loaded. Both paths report empty when the converted list has no items.
 */
package com.talnodex.im.message_chatting.chatting.list.loader.impl;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.list.loader.ChatListLoader;
import com.talnodex.im.message_chatting.chatting.list.loader.repository.ChatMessageRepository;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.view.mention.AtChatManager;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.util.CollectionUtils;
import com.hyphenate.chat.EMMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RxChatLoader implements ChatListLoader {
    @Override
    public void loadUnreadMessages(final ChatUser chatUser, final UnreadCallback callback) {
        Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoadResult> e) throws Exception {
                LoadResult loadResult = new LoadResult(RxChatLoader.this);

                // Called for its side effect: it pulls up to 20 older messages from the database
                // into the conversation before anything below reads it.
                ChatMessageRepository.INSTANCE.loadMoreMessages(chatUser, null, 20);

                //获取消息Tag
                String chatId = chatUser.getChatId();
                if (AtChatManager.getInstance().containsAlias(chatId)) {
                    String msgTag = AtChatManager.getInstance().getAlias(chatId);
                    // Loads backward until the tagged message is in memory; the tag is kept as
                    // originMsgId and later reaches the callback as its tag argument.
                    ChatMessageRepository.INSTANCE.loadMessagesUntil(chatUser, msgTag);
                    loadResult.originMsgId = msgTag;
                }

                //读取未读消息
                int unreadCount = ChatMessageRepository.INSTANCE.getUnreadCount(chatUser);

                //读取所有的消息
                List<EMMessage> emMessages = ChatMessageRepository.INSTANCE.getMessages(chatUser);
                // Read after getUnreadCount, which can load more messages, so this list includes
                // them.
                List<ChatMessageItem> messages = ChatMessageRepository.INSTANCE.toChatMessages(emMessages);

                //寻找第一个unread msg id
                ChatMessageItem unreadMsg = CollectionUtils.find(messages, new CollectionUtils.Predicate<ChatMessageItem>() {
                    @Override
                    public boolean test(int location, ChatMessageItem object) {
                        return object.isUnread();
                    }
                });

                // firstUnreadMsgId stays null when no loaded message is unread.
                if (null != unreadMsg) {
                    loadResult.firstUnreadMsgId = unreadMsg.getMsgId();
                }

                loadResult.unreadCount = unreadCount;
                loadResult.messages = messages;

                e.onNext(loadResult);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new Consumer<LoadResult>() {
            @Override
            public void accept(LoadResult result) throws Exception {
                // observeOn moves this to a computation thread, so the callback does not run on
                // the main thread and callers that touch views must switch threads.
                if (ObjectUtils.isEmpty(result.messages)) {
                    callback.onEmpty();
                } else {
                    callback.onUnreadLoaded(result.messages, result.originMsgId, result.firstUnreadMsgId, result.unreadCount);
                }
            }
        });
    }

    @Override
    public void loadMessages(ChatUser chatUser, final MessageCallback callback) {
        // Only subscribeOn is set, so both the conversion and the callback run on a computation
        // thread.
        Observable.just(chatUser).map(new Function<ChatUser, List<ChatMessageItem>>() {
            @Override
            public List<ChatMessageItem> apply(ChatUser user) throws Exception {
                List<EMMessage> emMessages = ChatMessageRepository.INSTANCE.getMessages(user);
                List<ChatMessageItem> messages = ChatMessageRepository.INSTANCE.toChatMessages(emMessages);
                return messages;
            }
        }).subscribeOn(Schedulers.computation())
        .subscribe(new Consumer<List<ChatMessageItem>>() {
            @Override
            public void accept(List<ChatMessageItem> messages) throws Exception {
                if (ObjectUtils.isEmpty(messages)) {
                    callback.onEmpty();
                } else {
                    callback.onLoaded(messages);
                }
            }
        });
    }

    @Override
    public void loadMoreMessages(ChatUser chatUser, String startMsgId, long startMsgTime, MessageCallback callback) {

    }
}
