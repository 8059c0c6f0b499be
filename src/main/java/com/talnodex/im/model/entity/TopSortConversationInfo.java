/*
 * Records one conversation's place in the pinned list: its id, chat kind, priority and the time it
 * was last ranked. Equality and hashing use chatId only. Two static helpers look up an entry in a
 * list by that id.
 */
package com.talnodex.im.model.entity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 会话列表--置顶会话类(顶级和普通)
 *
 */

public class TopSortConversationInfo {

    //消息优先级
    public static final int PRIORITY_TOP_CONVERSATION = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_SECONDARY = 2;
    public static final int PRIORITY_VERY = 3;
    public static final int PRIORITY_EXTREMELY = 4;

    //消息popupwindow选择
    public static final String[] priorities = new String[] {"极度优先", "非常优先", "次要优先", "一般优先", "置顶聊天"};

    //消息类型
    public static final int CHAT_TYPE_SINGLE = 0;
    public static final int CHAT_TYPE_GROUP = 1;
    public static final int CHAT_TYPE_CUSTOMER = 2;

    private String chatId;//唯一标识
    private int chatType;//消息类型。
    private long updateTime;//在置顶列表中,排列时是根据updateTime排列,优先级高的排在顶部,越下面优先级越低,.
    private int priority;//0代表置顶

    public TopSortConversationInfo() {
    }

    /**
     * Stamps updateTime with the current time in epoch milliseconds. The no-argument constructor
     * instead leaves chatId null and the type, priority and time at 0.
     */
    public TopSortConversationInfo(String chatId, int chatType) {
        this.chatId = chatId;
        this.chatType = chatType;
        priority = 0;//构造时默认为置顶
        updateTime = (new Date()).getTime();
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "TopSortConversationInfo{" +
                "chatId='" + chatId + '\'' +
                ", chatType=" + chatType +
                ", updateTime=" + updateTime +
                ", priority=" + priority +
                '}';
    }

    /**
     * Requires the exact same class and compares chatId only, so entries with the same id but a
     * different type, priority or time are equal. hashCode hashes chatId, or gives 0 when it is
     * null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TopSortConversationInfo that = (TopSortConversationInfo) o;
        if (chatId != null ? !chatId.equals(that.chatId) : that.chatId != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return chatId != null ? chatId.hashCode() : 0;
    }

    /**
     * Accepts 0, 1 or 2, the three CHAT_TYPE_ values; anything else, such as 3 or -1, is rejected.
     */
    public static boolean isValideChatType(int chatType) {
        return chatType >= CHAT_TYPE_SINGLE && chatType <= CHAT_TYPE_CUSTOMER;
    }

    /**
     * Returns false at once when id is null or empty or CollectionUtils reports the list empty.
     * Otherwise it scans in list order and stops at the first entry whose chatId equals id.
     */
    public static boolean isTopListContainsConversation(List<TopSortConversationInfo> topSortConversationInfoList, String id) {
        if (TextUtils.isEmpty(id) || CollectionUtils.isEmpty(topSortConversationInfoList)) return false;
        Iterator<TopSortConversationInfo> iterator = topSortConversationInfoList.iterator();
        while (iterator.hasNext()) {
            if (id.equals(iterator.next().getChatId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does the same scan as isTopListContainsConversation but returns the first matching entry
     * itself. It returns null when id is empty, the list is empty or nothing matches. The returned
     * object is the list's own, so changes to it show in the list.
     */
    @Nullable
    public static TopSortConversationInfo getTopSortConversationInfoByChatId(List<TopSortConversationInfo>
                                                                                     topSortConversationInfoList, String id) {
        if (TextUtils.isEmpty(id) || CollectionUtils.isEmpty(topSortConversationInfoList)) return null;
        Iterator<TopSortConversationInfo> iterator = topSortConversationInfoList.iterator();
        while (iterator.hasNext()) {
            TopSortConversationInfo info = iterator.next();
            if (id.equals(info.getChatId())) {
                return info;
            }
        }
        return null;
    }
}
