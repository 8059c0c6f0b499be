/*
 * Tracks which conversations are known, keyed by chat id plus a type flag (1 for group, 0
 * otherwise), in two in-memory sets: one filled from the server's conversation list and one for
 * conversations added locally while offline. The server list is also saved as JSON in preferences
 * under "local_conversations", and it is read back on the first remote lookup if the remote set
 * has not been built yet. Each remote update folds the offline set into the remote set and empties
 * it. Lookups and removals build a fresh key object and depend on ChatInfo's equals and hashCode
 * to match stored entries.
 */
package com.talnodex.im.model.manager.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.im.net.entity.ChatInfo;
import com.talnodex.im.net.entity.ChatInfoResponse;
import com.talnodex.im.utils.PreferenceUtils;
import com.talnodex.util.CollectionUtils;

import java.util.HashSet;

/**
 * 会话Id 缓存
 */
public class ConversationCache {

    /**
     * Single shared instance, created once by the double-checked lock in getInstance; volatile so
     * other threads see a fully constructed object.
     */
    private static volatile ConversationCache sInstance = null;

    /**
     * Null until the first update or remote lookup; after that it is only cleared, never reset to
     * null.
     */
    private HashSet<ChatInfo> mRemoteConversationDatas;//网络会话

    /**
     * Entries added by addOfflineConversation; null until the first such add.
     */
    private HashSet<ChatInfo> mCacheOfflineConversationDatas;// 离线缓存的数据

    private ConversationCache() {

    }

    public static ConversationCache getInstance() {
        if (sInstance == null) {
            synchronized (ConversationCache.class) {
                if (sInstance == null) {
                    sInstance = new ConversationCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Rebuilds the remote set: it starts empty, takes in every pending offline entry, then adds
     * the response's entries, and the response is saved so a later process can reload it through
     * loadLocalConversations.
     */
    public void updateRemoteConversations(Context context, ChatInfoResponse data) {
        if (mRemoteConversationDatas == null) {
            mRemoteConversationDatas = new HashSet<>();
        } else {
            mRemoteConversationDatas.clear();
        }
        // Offline entries move into the remote set here and leave the offline set, so a
        // conversation added offline still counts as known after the refresh.
        if (mCacheOfflineConversationDatas != null && mCacheOfflineConversationDatas.size() > 0) {
            mRemoteConversationDatas.addAll(mCacheOfflineConversationDatas);
            mCacheOfflineConversationDatas.clear();
        }
        // With no data the saved JSON is overwritten with an empty string, and the remote set
        // keeps only the entries just moved over from the offline set.
        if (data == null || CollectionUtils.isEmpty(data.getData())) {
            PreferenceUtils.save(context, "local_conversations", "");
            return;
        }
        PreferenceUtils.save(context, "local_conversations", new Gson().toJson(data));
        for (ChatInfo cData : data.getData()) {
            mRemoteConversationDatas.add(cData);
        }
    }

    /**
     * Empties both sets but leaves them non-null, so a later containsRemote does not reload from
     * preferences.
     */
    public void clearAll() {
        if (mRemoteConversationDatas != null) {
            mRemoteConversationDatas.clear();
        }
        if (mCacheOfflineConversationDatas != null) {
            mCacheOfflineConversationDatas.clear();
        }
    }

    /**
     * Checks the remote set first, which may trigger the one-time load from preferences.
     */
    public boolean contains(Context context, String conversationId, boolean isGroup) {
        return containsRemote(context, conversationId, isGroup)
                || containsOffline(conversationId, isGroup);
    }

    /**
     * Removes from whichever set reports the key, remote first; when the id is in neither set, or
     * is empty, nothing is removed and the result is true.
     */
    public boolean remove(Context context, String conversationId, boolean isGroup) {
        boolean success = true;
        if (containsRemote(context, conversationId, isGroup)) {
            if (mRemoteConversationDatas != null) {
                ChatInfo info = buildChatInfo(conversationId, isGroup);
                success = mRemoteConversationDatas.remove(info);
            }
        } else if (containsOffline(conversationId, isGroup)) {
            if (mCacheOfflineConversationDatas != null) {
                ChatInfo info = buildChatInfo(conversationId, isGroup);
                success = mCacheOfflineConversationDatas.remove(info);
            }
        }
        return success;
    }

    /**
     * Empty ids and keys already in the offline set are ignored; only the offline set is checked,
     * so a key may sit in both sets.
     */
    public void addOfflineConversation(String id, boolean isGroup) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (containsOffline(id, isGroup)) {
            return;
        }
        ChatInfo info = buildChatInfo(id, isGroup);
        if (mCacheOfflineConversationDatas == null) {
            mCacheOfflineConversationDatas = new HashSet<>();
        }
        mCacheOfflineConversationDatas.add(info);
    }

    /**
     * Returns false for an empty id or before any offline entry exists.
     */
    private boolean containsOffline(String conversationId, boolean isGroup) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        boolean contains = false;
        ChatInfo info = new ChatInfo();
        info.setChatId(conversationId);
        info.setType(isGroup ? 1 : 0);
        if (mCacheOfflineConversationDatas != null) {
            contains = mCacheOfflineConversationDatas.contains(info);
        }
        return contains;
    }

    private boolean containsRemote(Context context, String conversationId, boolean isGroup) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        ChatInfo info = buildChatInfo(conversationId, isGroup);
        // First lookup with no remote set yet: the set is filled from the saved JSON, or left
        // empty if nothing was saved.
        if (mRemoteConversationDatas == null) {
            mRemoteConversationDatas = loadLocalConversations(context);
        }
        return mRemoteConversationDatas.contains(info);
    }

    /**
     * 从本地存储读取保存的会话列表
     */
    private HashSet<ChatInfo> loadLocalConversations(Context context) {
        // A new set is returned even when nothing is stored or parsing fails, so the caller never
        // gets null.
        HashSet<ChatInfo> set = new HashSet<>();
        try {
            String conversationJson = PreferenceUtils.getValue(context, "local_conversations", "");
            if (!TextUtils.isEmpty(conversationJson)) {
                ChatInfoResponse data = new Gson().fromJson(conversationJson, ChatInfoResponse.class);
                if (data != null && !CollectionUtils.isEmpty(data.getData())) {
                    for (ChatInfo cData : data.getData()) {
                        set.add(cData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * Builds a lookup key with the same id and type encoding (1 group, 0 single) used for all set
     * operations.
     */
    private ChatInfo buildChatInfo(String conversationId, boolean isGroup) {
        ChatInfo info = new ChatInfo();
        info.setChatId(conversationId);
        info.setType(isGroup ? 1 : 0);
        return info;
    }
}
