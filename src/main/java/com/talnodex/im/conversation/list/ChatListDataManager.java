/*
 * Builds the chat screen's conversation list by merging Hyphenate SDK conversations, locally
 * drafted conversations, group ids known to the application, customer conversations and synthetic
 * apply and invite entries. Server calls for groups, chat settings and members each fill a
 * parameter object from the current UserInfo and hand it to a request's send with the caller's
 * callback. The load methods share a filter pass: skip the user's own id, reopen groups flagged
 * deleted, and split pinned conversations into a block that goes first. removeStaleConversations
 * prunes SDK conversations against ConversationCache, and findNextUnreadIndex keeps a cursor
 * between calls so repeated calls cycle through unread entries.
 */
package com.talnodex.im.conversation.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.ApplyConversation;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.Draft;
import com.talnodex.im.model.dao.GroupSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.dao.InviteConversation;
import com.talnodex.im.model.manager.cache.ConversationCache;
import com.talnodex.im.model.manager.cache.CustomerAuthorityCache;
import com.talnodex.im.net.api.ChatInfoRequest;
import com.talnodex.im.net.api.ChatSessionRequest;
import com.talnodex.im.net.api.HistoryRequest;
import com.talnodex.im.net.entity.ChatInfo;
import com.talnodex.im.net.entity.ChatInfoResponse;
import com.talnodex.im.net.entity.ChatInfoResult;
import com.talnodex.im.net.entity.ChatListParam;
import com.talnodex.im.net.entity.ChatSettingsResponse;
import com.talnodex.im.net.entity.ConversationModifyChatParam;
import com.talnodex.im.net.entity.ConversationModifyParam;
import com.talnodex.im.utils.PreferenceUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.PreferenceHelper;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance is tied to one Context, and its only mutable state is the unread cursor, so every
 * caller that shares an instance also shares that cursor.
 */
public class ChatListDataManager {

    private static final String TAG = "ChatListDataManager";

    /**
     * Passed on to preference reads, ConversationCache lookups and GroupSettings.switchDelete, so
     * it must be a Context those helpers accept.
     */
    private Context mContext;

    /**
     * Index returned by the previous findNextUnreadIndex call. It starts at -1 so that the first
     * search begins at position 0.
     */
    private int lastSelectUnReadGroupIndex = -1;

    public ChatListDataManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取群组的信息
     */
    public synchronized void requestGroupList(final HttpCallback<ChatInfoResponse> callback) {
        // The account here is the IM login id, while the settings and member requests below send
        // getAccount instead.
        ChatSessionRequest chatSessionRequest = new ChatSessionRequest();
        ChatListParam param = new ChatListParam();
        UserInfo info = UserInfo.getUserInfo();
        param.setAccount(info.getImLoginId());
        param.setEntCode(info.getEntCode());
        chatSessionRequest.send(param, callback);
    }

    /**
     * 获取群组设置
     */
    public void requestChatSettings(String groupId, boolean isGroup, final HttpCallback<ChatSettingsResponse> callback) {
        ChatInfo info = new ChatInfo();
        info.setChatId(groupId);
        // Type 1 marks a group chat and 0 a single chat.
        info.setType(isGroup ? 1 : 0);
        List<ChatInfo> datas = new ArrayList<ChatInfo>();
        datas.add(info);
        final HistoryRequest historyRequest = new HistoryRequest();
        ConversationModifyChatParam param = new ConversationModifyChatParam();
        UserInfo userInfo = UserInfo.getUserInfo();
        param.setAccount(userInfo.getAccount());
        param.setEntCode(userInfo.getEntCode());
        // The settings lookup goes through HistoryRequest and carries a one-element list holding
        // the single chat described above.
        param.setcData(datas);
        historyRequest.send(param, callback);
    }

    /**
     * 获取群通讯录
     */
    public void requestChatMembers(String groupId, boolean isGroup,
                                   final HttpCallback<ChatInfoResult> callback) {
        ChatInfo info = new ChatInfo();
        info.setChatId(groupId);
        info.setType(isGroup ? 1 : 0);
        List<String> datas = new ArrayList<String>();
        // The member request carries a one-element list of plain chat ids rather than ChatInfo
        // objects.
        datas.add(info.getChatId());
        final ChatInfoRequest chatInfoRequest = new ChatInfoRequest();
        ConversationModifyParam param = new ConversationModifyParam();
        UserInfo userInfo = UserInfo.getUserInfo();
        param.setAccount(userInfo.getAccount());
        param.setEntCode(userInfo.getEntCode());
        param.setcData(datas);
        chatInfoRequest.send(param, callback);
    }

    /**
     * Works in two modes. A null or empty list deletes every SDK conversation. A non-empty list
     * makes each loaded conversation be kept or deleted according to ConversationCache.
     */
    public void removeStaleConversations(List<ChatInfo> infos) {
        EMChatManager chatManager = EMClient.getInstance().chatManager();
        if (CollectionUtils.isEmpty(infos)) {
            if (chatManager != null) {  // 没有会话信息时删除所有环信会话
                EMChatManager conversationManager = EMClient.getInstance().chatManager();
                // Loads stored conversations into memory first, so that getAllConversations
                // returns all of them and none is missed by the deletion loop.
                conversationManager.loadAllConversations();
                Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                if (conversations.size() > 0) {
                    Iterator<Map.Entry<String, EMConversation>> iterator = conversations.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, EMConversation> entry = iterator.next();
                        String chatKey = entry.getKey();
                        EMClient.getInstance().chatManager().deleteConversation(chatKey, true);
                    }
                }
            }
            return;
        }
        // Candidates come from loadConversations, which has already dropped the user's own id and
        // single chats with no messages. Those dropped conversations are therefore never pruned
        // here.
        List<EMConversation> allConversations = loadConversations();
        if (CollectionUtils.isEmpty(allConversations)) {
            return;
        }
        for (EMConversation conversation : allConversations) {
            String conId = conversation.conversationId();
            if (TextUtils.isEmpty(conId)) {
                continue;
            }
            // Apply and invite entries are exempt from pruning for admins and owners, because they
            // are synthetic and never appear in the cache.
            if (isSpecialConversation(conversation)) {
                continue;
            }
            final boolean isGroup = conversation.isGroup();
            // Cache membership is checked by id together with the group flag, so a single chat and
            // a group that share an id are looked up separately.
            if(!ConversationCache.getInstance().contains(mContext, conId, isGroup)) {
                EMClient.getInstance().chatManager().deleteConversation(conId, isGroup);
            }
        }
    }

    /**
     * 表示是邀请或申请会话
     */
    private boolean isSpecialConversation(EMConversation conversation) {
        // True only when the user is an admin or owner and the object is one of the two synthetic
        // subclasses. Every other conversation falls through to the cache check.
        return ApiUrls.isAdminOrOwner() && (conversation instanceof ApplyConversation || conversation instanceof InviteConversation);
    }

    /**
     * Returns single chats that have at least one message, plus SDK conversations for every
     * visible group id the application holds. Group conversations found in the first loop are not
     * added there. They only get their deleted flag cleared. Any exception is logged, and the list
     * built so far is returned.
     */
    public synchronized List<EMConversation> loadConversations() {
        List<EMConversation> conversations = new ArrayList<>();
        try {
            Map<String, EMConversation> allConversation = EMClient.getInstance().chatManager().getAllConversations();
            // The loop holds the map's monitor, so any code that also synchronizes on this map
            // cannot change it while it is being iterated.
            synchronized (allConversation) {
                for (EMConversation conversation : allConversation.values()) {
                    String conId = conversation.conversationId();
                    if (TextUtils.equals(conId, UserInfo.getUserInfo().getImLoginId())) {
                        // 过滤是自己的会话
                        continue;
                    } else if (conversation.isGroup()) {
                        // 如果关联了删除的群组，则需要重新开放
                        GroupSettings groupSettings = ConversationUtils.getGroupSettings(conId);
                        if (groupSettings != null && groupSettings.isDelete()) {
                            // A group that still has an SDK conversation is switched back from
                            // deleted, so it can appear again.
                            groupSettings.switchDelete(mContext, false);
                        }
                    } else {
                        // Unlike loadLocalConversationList, single chats without messages are left
                        // out here.
                        if (conversation.getAllMessages().size() != 0) {
                            conversations.add(conversation);
                        }
                    }
                }
            }

            List<String> ids = SOSApplication.getInstance().getAllGroupId();
            for (String id : ids) {
                if(!ConversationUtils.isGroupVisible(id)) {
                    continue;
                }
                // This two-argument lookup can return null for a group that has no conversation
                // yet, and such groups are skipped.
                EMConversation con = EMClient.getInstance().chatManager().getConversation(id, EMConversation.EMConversationType.GroupChat);
                if (con != null) {
                    conversations.add(con);
                }
            }
            Logs.info(TAG, "all conversation size: " + conversations.size());
        } catch (Exception e) {
            Logs.error(TAG, "load conversation exception: " + Log.getStackTraceString(e));
        }
        return conversations;
    }

    /**
     * 获取单聊会话ID，不含邀请和申请通知
     */
    public synchronized List<String> getNonGroupConversationIds() {
        // Returns every non-group id except the two resource strings that are also passed to the
        // ApplyConversation and InviteConversation constructors.
        Map<String, EMConversation> allConversation = EMClient.getInstance().chatManager().getAllConversations();
        List<String> conversations = new ArrayList<String>();
        for (EMConversation conversation : allConversation.values()) {
            if (!conversation.isGroup()) {
                String s = conversation.conversationId();
                if (!TextUtils.equals(ResourceHelper.getString2(R.string.yaoqingtongshi), s)
                        && !TextUtils.equals(ResourceHelper.getString2(R.string.shenqingtongzhi), s)) {
                    conversations.add(s);
                }
            }
        }
        return conversations;
    }

    /**
     * 获取会话列表，不含客户会话和申请/邀请通知
     */
    public synchronized List<EMConversation> getSyncedConversations() {
        // addSyncedOnly true leaves out customer conversations and the apply and invite entries.
        return loadLocalConversationList(needSyncEmployee(), true);
    }

    /**
     * 获取会话列表，含客户会话和申请/邀请通知
     */
    public synchronized List<EMConversation> getUnsyncedConversations() {
        // addSyncedOnly false adds customer conversations and, for admins and owners, the apply
        // and invite entries.
        return loadLocalConversationList(needSyncEmployee(), false);
    }

    /**
     * True once the current time passes the stored next-sync time. For example, a stored value of
     * 1,000 with a current time of 2,000 gives true. A missing preference defaults to 0, so the
     * result is true until a time is saved.
     */
    private boolean needSyncEmployee() {
        final long currentTime = System.currentTimeMillis();
        Long nextSyncTime = PreferenceUtils.getValue(mContext, "sync_employee_time", 0L);
        return currentTime > nextSyncTime;
    }

    /**
     * The result holds the pinned block, sorted by sortTopConversations, then the remaining
     * conversations sorted by sortConversations, and finally the invite entry. Customer and
     * synthetic entries are included only when addSyncedOnly is false. When notifications are
     * disabled, every returned entry is also marked read.
     */
    public synchronized List<EMConversation> loadLocalConversationList(boolean hasSyncEmployees, boolean addSyncedOnly) {
        Logs.info(TAG, "loadLocalConversationListDatas start");
        List<EMConversation> conversations = new ArrayList<>();
        try {
            //环信返回的会话数
            Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
            Logs.info(TAG, "loadLocalConversationListDatas-->>环信返回的会话数：" + allConversations.size());
            List<EMConversation> allGroupConversations = new ArrayList<>();

            //本地已创建 但是 还未进行消息交互的会话
            Map<String, Draft> draftMap = SOSApplication.getInstance().getDraftMap();
            // Drafts with no SDK conversation yet are fetched by id and inserted into the SDK map,
            // so the filter loop below treats them like any other conversation.
            if (draftMap != null) {
                for (String key : draftMap.keySet()) {
                    if (!allConversations.containsKey(key) && draftMap.containsKey(key)) {
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(key);
                        if (conversation != null) {
                            allConversations.put(key, conversation);
                        }
                    }
                }
            }

            synchronized (allConversations) {
                for (EMConversation conversation : allConversations.values()) {
                    String conId = conversation.conversationId();
                    if (TextUtils.equals(conId, UserInfo.getUserInfo().getImLoginId())) {
                        // 过滤是自己的会话
                        continue;
                    } else if (conversation.isGroup()) {
                        // 如果关联了删除的群组，则需要重新开放
                        GroupSettings groupSettings = ConversationUtils.getGroupSettings(conId);
                        if (groupSettings != null && groupSettings.isDelete()) {
                            groupSettings.switchDelete(mContext, false);
                        }
                    } else {
                        // While an employee sync is due, single chats whose id matches no employee
                        // login id are dropped. At other times every single chat is kept.
                        if (hasSyncEmployees && EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, conId) == null) {
                            continue;
                        }
                        // Pinned conversations are kept apart so they can be sorted separately and
                        // placed ahead of the rest.
                        if (ConversationUtils.isSetTop(conId)) {
                            allGroupConversations.add(conversation);
                        } else {
                            conversations.add(conversation);
                        }
                    }
                }
            }

            //服务器返回的所有群组
            List<String> allGroupIds = SOSApplication.getInstance().getAllGroupId();
            Logs.info(TAG, "loadLocalConversationListDatas-->>服务器返回的群聊：" + "size =" + allGroupIds.size() + "；detail:" + allGroupIds);
            IMGroup group = null;
            boolean isDefaultGroup = true;
            // Read once before the loop and reused for every group.
            boolean hasProjectAuth = AuthorityManager.getInstance().isAllowed("M_PROJECT");

            for (String id : allGroupIds) {
                if(!ConversationUtils.isGroupVisible(id)) {
                    Logs.info(TAG, "hide this group:" + id);
                    continue;
                }
                group = SOSApplication.getInstance().getGroupMap().get(id);
                //没有M_PROJECT权限时不显示类型为4的群组
                if(group != null && group.getType() == 4 && !hasProjectAuth){
                    continue;
                }
                //只有默认群组和部门组在会话不存在时创建会话
                isDefaultGroup = group != null && (group.isDefaultGroup() || group.isPartGroup());
                EMConversation con = EMClient.getInstance().chatManager().getConversation(id, EMConversation.EMConversationType.GroupChat, isDefaultGroup);
                if (con != null) {
                    if (ConversationUtils.isSetTop(id)) {
                        allGroupConversations.add(con);
                    }else {
                        conversations.add(con);
                    }
                }
            }

            if (!addSyncedOnly) {
                Map<String, CustomerConversation> allCustomerConversation = SOSApplication.getInstance().getIMCustomerMap();
                Logs.info(TAG, "loadLocalConversationListDatas-->>本地客户：" + "size =" + allCustomerConversation.size());
                if (allCustomerConversation != null) {
                    for (CustomerConversation customerConversation : allCustomerConversation.values()) {
                        String customerCode = customerConversation.getCustomerCode();
                        // A customer conversation is listed only if the authority cache grants
                        // access to its customer code. It then goes to the pinned or unpinned list
                        // like the others.
                        if (CustomerAuthorityCache.checkUserChanged().isAuthority(customerCode)) {
                            if (ConversationUtils.isSetTop(customerCode)) {
                                allGroupConversations.add(customerConversation);
                            }else {
                                conversations.add(customerConversation);
                            }
                        }
                    }
                }
            }

            // 申请通知
            if (!addSyncedOnly && ApiUrls.isAdminOrOwner()) {
                // The apply entry is added before sorting, so its position follows the ordering
                // rules of sortConversations.
                conversations.add(buildApplyConversation());
            }

            ConversationUtils.sortConversations(conversations);
            ConversationUtils.sortTopConversations(allGroupConversations);
            // The pinned block is placed ahead of the sorted list. For example, pinned [A, B] and
            // others [C, D] give [A, B, C, D].
            conversations.addAll(0, allGroupConversations);

            // 邀请通知，加到列表末尾
            if (!addSyncedOnly && ApiUrls.isAdminOrOwner()) {
                // The invite entry is added after sorting, so it always ends up last.
                conversations.add(new InviteConversation(ResourceHelper.getString2(R.string.yaoqingtongshi)));
            }

            Logs.info(TAG, "all conversation size: " + conversations.size());
        } catch (Exception e) {
            // Any failure is only logged, and the partly filled list still goes through the
            // read-marking step and is returned.
            Logs.info(TAG, "load conversation exception: " + Log.getStackTraceString(e));
        }
        // With notifications disabled, every listed conversation is marked read, including
        // customer and synthetic entries. Its stored count is then zeroed.
        if (!UserInfo.getUserInfo().isNotificationEnable() && conversations != null) {
            for (EMConversation conversation : conversations) {
                if (conversation != null) {
                    //设成已读
                    conversation.markAllMessagesAsRead();
                    //设成已读以后，清除会话数
                    PreferenceHelper.setSessionInt("con" + conversation.conversationId(), 0);
                }
            }
        }

        Logs.info(TAG, "loadLocalConversationListDatas end");
        return conversations;
    }

    // 构造申请消息的Conversation
    public ApplyConversation buildApplyConversation() {
        ApplyConversation applyNotice = new ApplyConversation(ResourceHelper.getString2(R.string.shenqingtongzhi));
        // The pending-application count is read from session preferences and defaults to 0.
        int applyNoticeCount = PreferenceHelper.getSessionInt("apply_notice_count", 0);
        applyNotice.setUnReadMsgCount(applyNoticeCount);
        String lastMessage = buildApplyNoticeText(applyNoticeCount);
        applyNotice.setLastMessage(lastMessage);
        return applyNotice;
    }

    /**
     * An empty stored name always gives the generic hint text. A count of 1 or less gives the name
     * followed by the single-applicant suffix. A larger count, for example 3, gives the name, the
     * "deng" string, 3 and the plural suffix.
     */
    private String buildApplyNoticeText(int applyNoticeCount) {
        String applyNoticeName = PreferenceHelper.getSessionString("apply_notice_name", "");
        if (applyNoticeCount <= 1) {
            return TextUtils.isEmpty(applyNoticeName) ? ResourceHelper.getString2(R.string.dianjichakanshenqinglishi) : applyNoticeName + ResourceHelper.getString2(R.string.shenqingjiaruqiye_);
        }
        if (applyNoticeCount > 1) {
            return TextUtils.isEmpty(applyNoticeName) ? ResourceHelper.getString2(R.string.dianjichakanshenqinglishi) : applyNoticeName + ResourceHelper.getString2(R.string.deng) + applyNoticeCount + ResourceHelper.getString2(R.string.renshenqingjiaruqiye_);
        }
        return ResourceHelper.getString2(R.string.dianjichakanshenqinglishi);
    }

    /**
     * Returns only pinned entries, unsorted: pinned single chats, pinned visible groups and pinned
     * customers. Unlike loadLocalConversationList, it always applies the employee filter and never
     * checks customer authority, the type-4 rule or admin entries. Exceptions propagate to the
     * caller.
     */
    public synchronized List<EMConversation> loadAheadConversations() {
        Logs.info(TAG, "getAheadLocalConversations start");
        //环信返回的会话数
        Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
        Logs.info(TAG, "loadLocalConversationListDatas-->>环信返回的会话数：" + allConversations.size());

        List<EMConversation> conversations = new ArrayList<>();

        //本地已创建 但是 还未进行消息交互的会话
        Map<String, Draft> draftMap = SOSApplication.getInstance().getDraftMap();
        if (draftMap != null) {
            for (String key : draftMap.keySet()) {
                if (!allConversations.containsKey(key) && draftMap.containsKey(key)) {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(key);
                    if (conversation != null) {
                        allConversations.put(key, conversation);
                    }
                }
            }
        }

        // The same drafting and filter pass as loadLocalConversationList, except that unpinned
        // single chats are dropped instead of being collected.
        synchronized (allConversations) {
            for (EMConversation conversation : allConversations.values()) {
                String conId = conversation.conversationId();
                if (TextUtils.equals(conId, UserInfo.getUserInfo().getImLoginId())) {
                    // 过滤是自己的会话
                    continue;
                } else if (conversation.isGroup()) {
                    // 如果关联了删除的群组，则需要重新开放
                    GroupSettings groupSettings = ConversationUtils.getGroupSettings(conId);
                    if (groupSettings != null && groupSettings.isDelete()) {
                        groupSettings.switchDelete(mContext, false);
                    }
                } else {
                    // The employee match is required every time here, not only when a sync is due.
                    if (EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, conId) == null) {
                        continue;
                    }
                    if (ConversationUtils.isSetTop(conId)) {
                        conversations.add(conversation);
                    }
                }
            }
        }

        //服务器返回的所有群组
        List<String> allGroupIds = SOSApplication.getInstance().getAllGroupId();
        Logs.info(TAG, "loadLocalConversationListDatas-->>服务器返回的群聊：" + "size =" + allGroupIds.size() + "；detail:" + allGroupIds);
        IMGroup group = null;
        boolean isDefaultGroup = true;

        for (String id : allGroupIds) {
            if(!ConversationUtils.isGroupVisible(id)) {
                continue;
            }
            group = SOSApplication.getInstance().getGroupMap().get(id);
            //只有默认群组和部门组在会话不存在时创建会话
            isDefaultGroup = group != null && (group.isDefaultGroup() || group.isPartGroup());
            // Groups are created only under the same default-or-department rule, and a group is
            // kept only if its conversation exists and is pinned.
            EMConversation con = EMClient.getInstance().chatManager().getConversation(id, EMConversation.EMConversationType.GroupChat, isDefaultGroup);
            if (con != null && ConversationUtils.isSetTop(id)) {
                conversations.add(con);
            }
        }

        Map<String, CustomerConversation> allCustomerConversation = SOSApplication.getInstance().getIMCustomerMap();
        Logs.info(TAG, "loadLocalConversationListDatas-->>本地客户：" + "size =" + allCustomerConversation.size());
        if (allCustomerConversation != null) {
            for (CustomerConversation customerConversation : allCustomerConversation.values()) {
                // The pinned check uses isCustomerSetTop on the conversation object rather than
                // isSetTop on an id.
                if (ConversationUtils.isCustomerSetTop(customerConversation)) {
                    conversations.add(customerConversation);
                }
            }
        }

        Logs.info(TAG, "getAheadLocalConversations end");
        return conversations;
    }

    /**
     * Searches forward from the slot after the last returned index, wraps around to 0, and records
     * the index it returns. For example, with five entries, the cursor at 1 and unread entries at
     * 0 and 3, it returns 3. The next call scans slot 4, wraps, and returns 0. A null or empty
     * list returns 0 and leaves the cursor unchanged.
     */
    public int findNextUnreadIndex(List<EMConversation> conversations) {
        int unReadGroupIndex = 0;
        if (conversations != null && conversations.size() > 0) {
            // The scan reads this copy rather than the caller's list.
            List<EMConversation> mGroupList = new ArrayList<>(conversations);
            int size = conversations.size();
            // -1 表示没有找到未读会话
            int foundIndex = -1;
            // If the list has shrunk below the cursor, this loop does not run and the wrap-around
            // loop does all the searching.
            for (int i = lastSelectUnReadGroupIndex + 1; i < size; i++) {
                EMConversation conversation = mGroupList.get(i);
                // Conversations set to do-not-disturb are never chosen, however many unread
                // messages they hold.
                if (ConversationUtils.isNoDisturb(conversation)) {
                    continue;
                }
                int unReadNum = PreferenceHelper.getSessionInt("con" + conversation.conversationId(), 0);
                // A positive SDK unread count takes precedence. The stored "con" count is used
                // only when the SDK reports zero.
                int count2 = conversation.getUnreadMsgCount();
                if (count2 > 0) {
                    unReadNum = count2;
                }
                if (unReadNum > 0) {
                    foundIndex = i;
                    break;
                }
            }
            if (foundIndex < 0) {
                // The wrap-around includes the cursor slot itself, so a single unread conversation
                // is found again on every call.
                for (int i = 0; i <= lastSelectUnReadGroupIndex && i < size; i++) {
                    EMConversation conversation = mGroupList.get(i);
                    if (ConversationUtils.isNoDisturb(conversation)) {
                        continue;
                    }
                    int unReadNum = PreferenceHelper.getSessionInt("con" + conversation.conversationId(), 0);
                    int count2 = conversation.getUnreadMsgCount();
                    if (count2 > 0) {
                        unReadNum = count2;
                    }

                    if (unReadNum > 0) {
                        foundIndex = i;
                        break;
                    }
                }
            }
            // When nothing is unread, the result is 0 and the cursor becomes 0, so the next search
            // starts at slot 1.
            unReadGroupIndex = foundIndex < 0 ? 0 : foundIndex;
            lastSelectUnReadGroupIndex = unReadGroupIndex;
        }
        return unReadGroupIndex;
    }

}
