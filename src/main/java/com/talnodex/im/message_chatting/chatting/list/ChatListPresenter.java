/*
 * Loads chat messages through a loader dispatcher, keeps the latest loaded list, and pushes each
 * result to the attached view on the main thread. loadMessages starts two stages. First comes a
 * local unread load whose callback shows the list and the unread tips. Then a pool-thread task
 * blocks on loadLock until that first stage marks its flag, requests the remote unread batch and
 * appends it. Every successful loader result replaces the stored list through setMessages, and
 * indexOfMessage turns a message id into a row position for scrolling, highlighting or loading
 * around an id. Every view call first checks getView() for null, so results that arrive after the
 * view is gone are dropped.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.list.loader.ChatListLoader;
import com.talnodex.im.message_chatting.chatting.list.loader.ChatLoaderDispatcher;
import com.talnodex.im.message_chatting.chatting.list.history.impl.HistoryLoaderImpl;
import com.talnodex.im.message_chatting.chatting.list.loader.impl.RxChatLoader;
import com.talnodex.im.message_chatting.model.ChatMessageItem;

import io.reactivex.Maybe;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChatListPresenter extends BasePresenter<ChatListContract.ChatListView> {

    /**
     * Null until the first loader callback. The reference is replaced whole and never edited here.
     */
    private List<ChatMessageItem> messages;

    /**
     * Dispatcher built from a history loader and an Rx loader; every request in this presenter
     * goes through it.
     */
    private ChatLoaderDispatcher repository = ChatLoaderDispatcher.getInstance(new HistoryLoaderImpl(), new RxChatLoader());

    /**
     * Write lock in setMessages, read lock in indexOfMessage; several lookups may run at once, but
     * none while the list is being replaced.
     */
    private ReentrantReadWriteLock messagesLock = new ReentrantReadWriteLock();

    /**
     * Monitor for the load flag: loadMessages swaps the flag, markLoaded sets it and notifies, and
     * waitUntilLoaded waits on it, each while holding this object.
     */
    private Object loadLock = new Object();

    /**
     * Replaced with a fresh false flag on each loadMessages call rather than reset. Callbacks from
     * an earlier load hold the old instance, so they cannot release a waiter that is checking the
     * new one.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);

    public void loadMessages(final ChatUser user) {
        synchronized (loadLock) {
            // Done under loadLock because waitUntilLoaded reads this field while holding the same
            // lock.
            loaded = new AtomicBoolean(false);
        }
        // The history task is submitted right after the local request; what keeps the two stages
        // in order is the flag, not the order of these two calls.
        fetchMessages(user);
        loadHistoryInBackground(user);
    }

    private void fetchMessages(final ChatUser user) {
        // Captures this load's flag now, so the callbacks mark this instance even if loadMessages
        // runs again before they fire.
        final AtomicBoolean loadFlag = loaded;
        repository.loadUnreadLocal(user, new ChatListLoader.UnreadCallback() {
            @Override
            public void onUnreadLoaded(List<ChatMessageItem> messages, String firstUnreadMsgId, String lastReadMsgId, int unreadCount) {
                // The list is stored on the loader's callback thread before the view update is
                // posted, so indexOfMessage can already find these ids.
                setMessages(messages);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().showMessages(messages);
                            getView().showUnreadTips(firstUnreadMsgId, lastReadMsgId, unreadCount);
                        }
                        // Marked after the view calls and even when no view is attached; until
                        // this runs, the history task stays blocked in waitUntilLoaded.
                        markLoaded(loadFlag);
                    }
                });

            }

            @Override
            public void onEmpty() {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().showLoadError();
                        }
                        // The empty case must mark the flag too, or the history task would wait
                        // forever.
                        markLoaded(loadFlag);
                    }
                });

            }
        });
    }

    /**
     * Sets the given flag and wakes every thread waiting on loadLock. Waiters re-check the current
     * loaded field, so marking a stale flag wakes them without releasing them.
     */
    private void markLoaded(AtomicBoolean flag) {
        synchronized (loadLock) {
            flag.set(true);
            loadLock.notifyAll();
        }
    }

    /**
     * Blocks until the current load's flag is true and re-reads the field after each wake-up. An
     * interrupt is printed and the wait resumes, so the flag becoming true is the only way out. It
     * must not run on the main thread, because markLoaded is posted there and could then never
     * run.
     */
    private void waitUntilLoaded() {
        synchronized (loadLock) {
            while (!loaded.get()) {
                try {
                    loadLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadHistoryInBackground(final ChatUser user) {
        // Runs on a pool thread because its first step blocks.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                waitUntilLoaded();//等待未读消息的返回
                // Requested only once the local stage has run its main-thread runnable, so this
                // result's appendMessages is posted after showMessages has run.
                repository.loadUnreadRemote(user, new ChatListLoader.UnreadCallback() {
                    @Override
                    public void onUnreadLoaded(final List<ChatMessageItem> messages, String firstUnreadMsgId, String lastReadMsgId, int unreadCount) {
                        // The stored list becomes the remote batch, which holds the whole
                        // conversation, as the view's list does once it shows it.
                        setMessages(messages);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().appendMessages(messages);
                                }
                            }
                        });
                    }

                    @Override
                    public void onEmpty() {
                        // An empty remote result reports a load error, even after a local list has
                        // been shown.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().showLoadError();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same loader request as loadOlderMessages; the only difference is that the result goes to
     * addNewMessages instead of appendMessages.
     */
    public void loadNewMessages(final ChatUser user) {
        repository.loadMessages(user, new ChatListLoader.MessageCallback() {
            @Override
            public void onLoaded(final List<ChatMessageItem> messages) {
                setMessages(messages);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().addNewMessages(messages);
                        }
                    }
                });
            }

            @Override
            public void onEmpty() {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().showLoadError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same request as loadNewMessages, but the result goes to appendMessages.
     */
    public void loadOlderMessages(final ChatUser user) {
        repository.loadMessages(user, new ChatListLoader.MessageCallback() {
            @Override
            public void onLoaded(final List<ChatMessageItem> messages) {
                setMessages(messages);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().appendMessages(messages);
                        }
                    }
                });
            }

            @Override
            public void onEmpty() {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().showLoadError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces the stored list under the write lock, so the swap cannot happen while
     * indexOfMessage is scanning.
     */
    private void setMessages(List<ChatMessageItem> messages) {
        try {
            messagesLock.writeLock().lock();
            this.messages = messages;
        } finally {
            messagesLock.writeLock().unlock();
        }
    }

    /**
     * Resolves the id to a position on the computation scheduler, then asks the view on the main
     * thread to highlight that position; an id not in the list passes -1 to highlightPosition.
     */
    public void scrollToMessage(String msgId) {
        Maybe.just(msgId)
                .map(new io.reactivex.functions.Function<String, Integer>() {
                    @Override
                    public Integer apply(String msgId) throws Exception {
                        return indexOfMessage(msgId);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer pos) throws Exception {
                        if (getView() != null) {
                            getView().highlightPosition(pos);
                        }
                    }
        });
    }

    /**
     * Same lookup as scrollToMessage, but the position goes to scrollToPosition; an id not in the
     * list gives -1.
     */
    public void highlightMessage(String msgId) {
        Maybe.just(msgId)
                .map(new io.reactivex.functions.Function<String, Integer>() {
                    @Override
                    public Integer apply(String msgId) throws Exception {
                        return indexOfMessage(msgId);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer pos) throws Exception {
                        if (getView() != null) {
                            getView().scrollToPosition(pos);
                        }
                    }
        });
    }

    /**
     * Linear scan for the first item whose id equals msgId; TextUtils.equals also treats two null
     * ids as equal. For ids [a, b, c] and msgId b it returns 1. The read lock is held for the
     * whole scan, so setMessages waits until the scan ends.
     */
    @NonNull
    private Integer indexOfMessage(String msgId) {
        //查找消息在第几条位置，找不到时为-1
        int pos = -1;
        try {
            messagesLock.readLock().lock();
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(messages.get(i).getMsgId(), msgId)) {
                    pos = i;
                    break;
                }
            }
        } finally {
            messagesLock.readLock().unlock();
        }

        return pos;
    }

    /**
     * Loads messages near the given id and timestamp, stores them, and rebuilds the view with only
     * the messages before the target. Example: if the target is at index 3, the view is cleared
     * and indices 0 to 2 are prepended. At index 0 an empty list is prepended, and if the id is
     * not found the view stays cleared.
     */
    public void loadMessagesAround(final ChatUser user, final String messageId, long timestamp) {
        repository.loadMoreMessages(user, messageId, timestamp, new ChatListLoader.MessageCallback() {
            @Override
            public void onLoaded(final List<ChatMessageItem> messages) {
                setMessages(messages);
                // Computed on the callback thread right after the list is stored, so the index
                // refers to the list just loaded.
                final int pos = indexOfMessage(messageId);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        getView().clearMessages();
                        if (pos < 0) {
                            return;
                        }
                        // subList is a view backed by the loaded list, not a copy, and it ends
                        // before the target, so the target message itself is left out.
                        List<ChatMessageItem> previousMessages = messages.subList(0, pos);
                        getView().prependMessages(previousMessages);
                    }
                });
            }

            @Override
            public void onEmpty() {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            // An empty result still clears the view and leaves it blank.
                            getView().clearMessages();
                        }
                    }
                });
            }
        });
    }
}
