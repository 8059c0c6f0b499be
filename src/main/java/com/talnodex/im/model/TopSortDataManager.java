/*
 * Keeps the user's list of pinned (top-sorted) chats in memory, mirrors it into a per-user
 * SharedPreferences JSON entry and pushes it to the server. Reads go through getCache(), a lazily
 * created CopyOnWriteArrayList that every add, remove, merge and load replaces or edits. loadAll()
 * fills the cache from local storage first, then asynchronously from the server. A successful
 * server load then merges in locally known conversations returned by ChatListDataManager. Each
 * mutation ends in saveAndSync() or saveAll(), which write the whole list locally and upload it in
 * full.
 */
package com.talnodex.im.model;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.im.conversation.list.ChatListDataManager;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.entity.TopSortConversationInfo;
import com.talnodex.im.net.api.DetailRequest;
import com.talnodex.im.net.api.GroupMemberRequest;
import com.talnodex.im.net.entity.DetailResult;
import com.talnodex.im.net.entity.GroupMemberParam;
import com.talnodex.im.net.entity.GroupMemberResult;
import com.talnodex.im.net.entity.TopSortConversationInfoList;
import com.talnodex.im.net.entity.UpdateTopSortConversationParam;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.log.Logs;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.util.CollectionUtils;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton; obtain it only through getInstance().
 */
public class TopSortDataManager {

    /**
     * Public message code with no use inside this class; callers may key a handler on it.
     */
    public static final int MSG_TOP_SORT_DATA_CHANGED = 16;
    private static final String TAG = "TopSortDataManager";
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly constructed
     * instance.
     */
    private static volatile TopSortDataManager instance;
    /**
     * Prefix of the per-user preferences file name; getPreferences() appends "_" and the uid.
     */
    public static final String TOP_SORT_CONVERSATION_INFO = "top_sort_conversation_info";
    public static final String TOP_SORT_CONVERSATION_INFO_JSON = "top_sort_conversation_info_json";
    private ChatListDataManager mConversationDataManager;

    /**
     * Never read directly; getCache() creates it on demand and setCache() replaces it with a fresh
     * copy.
     */
    private List<TopSortConversationInfo> cacheList;

    /**
     * Only the first caller that finds instance null inside the lock creates it; later calls
     * return the same object without locking.
     */
    public static TopSortDataManager getInstance() {
        if (instance == null) {
            synchronized (TopSortDataManager.class) {
                if (instance == null) {
                    instance = new TopSortDataManager();
                }
            }
        }
        return instance;
    }

    private TopSortDataManager() {
        // Built once with the application context so the singleton holds no Activity.
        mConversationDataManager = new ChatListDataManager(SOSApplication.getAppContext());
    }

    /**
     * 这里实现数据加载，先加载本地，再加载远程
     */
    public void loadAll(@NonNull ResultCallback callback) {
        // The callback can fire twice: once with RESPONSE_DATA_SOURCE_LOCAL before this method
        // returns, and later with RESPONSE_DATA_SOURCE_NETWORK only if the request succeeds. A
        // failed request produces no second call.
        loadLocal(callback);
        loadRemote(callback);
    }

    public void saveAll(List<TopSortConversationInfo> infoList) {
        // 更新本地内存
        setCache(infoList);
        // Unlike saveAndSync(), the caller's list is first copied into the cache, so the stored
        // and uploaded list is the given one.
        saveLocal(infoList);
        uploadRemote(infoList);
    }

    /**
     * Returns one bucket per entry of TopSortConversationInfo.priorities, indexed by
     * getPriority(). For example, an item with priority 1 lands in result.get(1). A priority
     * outside 0 to priorities.length - 1 makes get() throw IndexOutOfBoundsException.
     */
    public List<ArrayList<TopSortConversationInfo>> getGroupedConversations() {
        List<ArrayList<TopSortConversationInfo>> result = new ArrayList<>();
        List<TopSortConversationInfo> origin = getCache();
        for (int i = 0; i < TopSortConversationInfo.priorities.length; ++i) {
            result.add(new ArrayList<TopSortConversationInfo>());
        }

        if (!CollectionUtils.isEmpty(origin)) {
            for (TopSortConversationInfo info : origin) {
                result.get(info.getPriority()).add(info);
            }
        }
        return result;
    }

    /**
     * Linear scan of the cache; returns the first entry whose chatId matches, or null for an empty
     * id or no match.
     */
    public TopSortConversationInfo findByChatId(String chatId) {
        TopSortConversationInfo target = null;
        if (!TextUtils.isEmpty(chatId)) {
            List<TopSortConversationInfo> list = getCache();
            for (TopSortConversationInfo info : list) {
                if (chatId.equals(info.getChatId())) {
                    target = info;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * 添加置顶的会话
     */
    public void addConversation(int chatType, String chatId) {
        // The whole cache is saved and uploaded even when addItem() added nothing.
        addItem(chatType, chatId);
        saveAndSync();
    }

    /**
     * Silently ignores invalid chat types and empty ids. Duplicates are detected with
     * list.contains(), so TopSortConversationInfo.equals decides what counts as already pinned.
     */
    private void addItem(int chatType, String chatId) {
        if (TopSortConversationInfo.isValideChatType(chatType) &&
                !TextUtils.isEmpty(chatId)) {
            TopSortConversationInfo info = new TopSortConversationInfo(chatId, chatType);
            List<TopSortConversationInfo> list = getCache();
            if (!list.contains(info)) {
                list.add(info);
            }
        }
    }

    public void removeConversation(String chatId) {
        removeItem(chatId);
        saveAndSync();
    }

    /**
     * Removes only the first entry with this chatId. Matching happens during the scan and removal
     * after it, so the iteration is not touched.
     */
    private void removeItem(String chatId) {
        if (!TextUtils.isEmpty(chatId)) {
            List<TopSortConversationInfo> list = getCache();
            if (!CollectionUtils.isEmpty(list)) {
                TopSortConversationInfo temp = null;
                for (TopSortConversationInfo info : list) {
                    if (chatId.equals(info.getChatId())) {
                        temp = info;
                        break;
                    }
                }
                if (temp != null) {
                    list.remove(temp);
                }
            }
        }
    }

    /**
     * 保存到本地并同步到服务端
     */
    public void saveAndSync() {
        // Persists and uploads the current cache as a whole list; there is no per-item sync.
        List<TopSortConversationInfo> list = getCache();
        saveLocal(list);
        uploadRemote(list);
    }

    /**
     * get内存里的缓存
     */
    private List<TopSortConversationInfo> getCache() {
        // CopyOnWriteArrayList iterators work on a snapshot, so scans such as findByChatId() are
        // not broken by concurrent add or remove.
        if (cacheList == null) {
            cacheList = new CopyOnWriteArrayList<>();
        }
        return cacheList;
    }

    /**
     * Copies the list into a new CopyOnWriteArrayList, so later changes to the caller's list do
     * not leak into the cache; null gives an empty cache.
     */
    private void setCache(List<TopSortConversationInfo> list) {
        if (list == null) {
            cacheList = new CopyOnWriteArrayList<>();
        } else {
            cacheList = new CopyOnWriteArrayList<>(list);
        }
    }

    public interface ResultCallback {
        int RESPONSE_DATA_SOURCE_LOCAL = 0;
        int RESPONSE_DATA_SOURCE_NETWORK = 1;

        void onResult(int dataSrouce);
    }

    /**
     * 加载本地数据
     */
    private void loadLocal(ResultCallback callback) {
        // If reading throws, the exception is swallowed and the previous cache stays. The callback
        // still reports a local result from the finally block.
        try {
            List<TopSortConversationInfo> list = loadLocalItems();
            setCache(list);
        } catch (Exception e) {

        } finally {
            if (callback != null) {
                callback.onResult(ResultCallback.RESPONSE_DATA_SOURCE_LOCAL);
            }
        }
    }

    /**
     * 加载远程数据
     */
    private void loadRemote(final ResultCallback callback) {
        GroupMemberParam param = new GroupMemberParam();
        new GroupMemberRequest().send(param, new HttpCallback<GroupMemberResult>() {
            @Override
            public void onSuccess(int statusCode, GroupMemberResult result) {
                Logs.info(TAG, "loadRemoteData onSuccess");
                // Order matters: the cache must hold the server list before
                // mergeRemoteConversations() runs, because the merge skips ids already in the
                // cache.
                List<TopSortConversationInfo> list = parseResponse(result);
                saveLocal(list);
                setCache(list);
                mergeRemoteConversations();
                if (callback != null) {
                    callback.onResult(ResultCallback.RESPONSE_DATA_SOURCE_NETWORK);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // On failure the cache and local storage keep whatever loadLocal() set.
                Logs.info(TAG, "loadRemoteData onFailure");
            }
        });
    }

    /**
     * 将新发现回话，加入置顶列表
     */
    private boolean mergeRemoteConversations() {
        // Returns true only when at least one conversation id not yet in the cache was added.
        ArrayList<TopSortConversationInfo> merges = buildFromConversations();
        if (ObjectUtils.isNotEmpty(merges)) {
            return mergeIntoCache(merges);
        } else {
            return false;
        }
    }

    @NonNull
    private ArrayList<TopSortConversationInfo> buildFromConversations() {
        // Turns every conversation from loadAheadConversations() into a pin entry carrying its id
        // and the type from getConversationType().
        List<EMConversation> conversations = mConversationDataManager.loadAheadConversations();
        ArrayList<TopSortConversationInfo> merges = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            TopSortConversationInfo info = new TopSortConversationInfo(conversation.conversationId(), getConversationType(conversation));
            merges.add(info);
        }
        return merges;
    }

    private boolean mergeIntoCache(ArrayList<TopSortConversationInfo> merges) {
        boolean modified = false;
        // Keyed by chatId, so a cache holding two entries with one id keeps only the later one.
        HashMap<String, TopSortConversationInfo> lookupTable = new HashMap<>();
        for (TopSortConversationInfo info : getCache()) {
            lookupTable.put(info.getChatId(), info);
        }

        int merged = 0;
        for (TopSortConversationInfo merge : merges) {
            String mergeId = merge.getChatId();
            if (TextUtils.isEmpty(mergeId)) {
                continue;
            }

            // For example, with cache {A, B} and merges {B, C, ""}: "" and B are skipped and C is
            // added, so merged = 1. saveAll() then stores A, B and C and the method returns true.
            TopSortConversationInfo current = findByChatId(mergeId);
            if (current != null) {
                continue;
            }
            TopSortConversationInfo info = new TopSortConversationInfo(merge.getChatId(), merge.getChatType());
            lookupTable.put(merge.getChatId(), info);
            merged += 1;
        }

        if (merged != 0) {
            // The list is rebuilt from HashMap values, so its order follows hash iteration, not
            // the previous cache order. saveAll() also writes it locally and uploads it.
            saveAll(new ArrayList<>(lookupTable.values()));
            modified = true;
        }
        return modified;
    }


    public int getConversationType(EMConversation conversation) {
        // 0: 单聊, 1: 群聊, 2: 客户会话
        int chatType = 0;
        // Group is tested first, so a group conversation is type 1 even if it is also a
        // CustomerConversation.
        if (conversation.isGroup()) {
            chatType = 1;
        } else if (conversation instanceof CustomerConversation) {
            chatType = 2;
        }
        return chatType;
    }

    @NonNull
    private List<TopSortConversationInfo> loadLocalItems() {
        List<TopSortConversationInfo> list = new ArrayList<>();
        SharedPreferences sp = getPreferences();
        // An absent key yields a null or empty string; Gson then returns null and the method
        // returns an empty list.
        String json = PreferenceHelper.getString(sp, TOP_SORT_CONVERSATION_INFO_JSON);
        TopSortConversationInfoList infoList = null;
        try {
            // A malformed stored value is only printed, and an empty list is returned.
            infoList = new Gson().fromJson(json, TopSortConversationInfoList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (infoList != null) {
            List<TopSortConversationInfo> dataList = infoList.getInfo();
            if (dataList != null) {
                list.addAll(dataList);
            }
        }
        return list;
    }

    @NonNull
    private List<TopSortConversationInfo> parseResponse(GroupMemberResult result) {
        List<TopSortConversationInfo> list = new ArrayList<>();
        if (result != null) {
            String content = result.getData().getInfo();
            // The server sends the bare array text, so it is wrapped as {"info":[...]} to fit the
            // TopSortConversationInfoList wrapper.
            content = "{\"info\":" + content + "}";
            TopSortConversationInfoList infoList = null;
            try {
                infoList = new Gson().fromJson(content, TopSortConversationInfoList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (infoList != null) {
                list = infoList.getInfo();
            }
        }
        return list;
    }

    private void saveLocal(List<TopSortConversationInfo> list) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            // An empty or null list clears the entire per-user preferences file instead of writing
            // an empty JSON array.
            if (CollectionUtils.isEmpty(list)) {
                PreferenceHelper.clear(sp);
            } else {
                TopSortConversationInfoList info = new TopSortConversationInfoList();
                info.setInfo(list);
                String json = new Gson().toJson(info);
                PreferenceHelper.putString(sp, TOP_SORT_CONVERSATION_INFO_JSON, json);
            }
        }
    }

    private SharedPreferences getPreferences() {
        String uid = UserInfo.getUserInfo().getUid();
        // One file per user, e.g. uid "42" gives "top_sort_conversation_info_42", so switching
        // accounts never mixes pinned lists.
        return PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(), TOP_SORT_CONVERSATION_INFO + "_" + uid);
    }

    private void uploadRemote(List<TopSortConversationInfo> list) {
        UpdateTopSortConversationParam param = new UpdateTopSortConversationParam();
        param.setInfo(list);
        // Fire and forget: both outcomes are only logged, with no retry and no change to the
        // cache.
        new DetailRequest().send(param, new HttpCallback<DetailResult>() {
            @Override
            public void onSuccess(int statusCode, DetailResult result) {
                Logs.info(TAG, "updateRemoteData onSuccess");
            }

            @Override
            public void onFailure(int statusCode, String content) {
                Logs.info(TAG, "updateRemoteData onFailure");
            }
        });
    }
}
