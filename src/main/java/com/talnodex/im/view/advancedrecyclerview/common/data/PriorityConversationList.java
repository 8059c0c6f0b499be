/*
 * Holds the flat list behind a priority-grouped conversation screen: one header row per priority
 * title, each followed by the conversation rows of that group. reload rebuilds the list from the
 * grouped priority records and the current chat conversations, resolving each chat to a group,
 * customer or employee row. moveItem reorders rows in place. persistPriorities reads priorities
 * back purely from row order, so after a move, the header a row sits under decides the priority
 * that gets saved.
 */
package com.talnodex.im.view.advancedrecyclerview.common.data;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.conversation.list.ChatListDataManager;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.TopSortConversationInfo;
import com.talnodex.im.model.TopSortDataManager;
import com.talnodex.util.CollectionUtils;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PriorityConversationList {

    /**
     * Headers and conversation rows in display order. LinkedList keeps moveItem's remove and
     * insert cheap, but each get by index walks the list.
     */
    private List<ConversationItem> items;

    private int movedPosition = -1;

    public PriorityConversationList() {
        items = new LinkedList<>();
        // Before the first reload the list holds only headers, whose ids 0, 1, 2... equal their
        // positions.
        for (int i = 0; i < TopSortConversationInfo.priorities.length; i++) {
            long itemId = items.size();
            String title = TopSortConversationInfo.priorities[i];
            items.add(new ConversationItem(itemId, true, 0, title));
        }
    }

    public void reload(final ReloadCallback callback) {
        // Rebuilds from scratch. Each row's id is the list size at insertion, so ids match
        // positions right after a reload.
        items.clear();

        TopSortDataManager manager = TopSortDataManager.getInstance();
        List<EMConversation> all = new ChatListDataManager(SOSApplication.getAppContext()).getUnsyncedConversations();
        List<ArrayList<TopSortConversationInfo>> groups = manager.getGroupedConversations();

        for (int i = 0; i < TopSortConversationInfo.priorities.length; i++) {
            long itemId = items.size();
            String title = TopSortConversationInfo.priorities[i];
            items.add(new ConversationItem(itemId, true, 0, title));

            // Groups are read in reverse: with 5 titles, header 0 is filled from group 4 and
            // header 4 from group 0.
            ArrayList<TopSortConversationInfo> conversations = groups.get(TopSortConversationInfo.priorities.length - 1 - i);
            if (CollectionUtils.isEmpty(conversations)) continue;

            for (TopSortConversationInfo info : conversations) {
                ConversationItem item = null;

                String chatId = info.getChatId();

                EMConversation eConversation = findConversation(all, chatId);

                // Priority records whose chat is not among the conversations fetched above are
                // skipped, so they never appear as rows.
                if (eConversation == null) continue;

                // 会话类型：0 联系人，1 群聊，2 客户
                if (eConversation.isGroup()) {
                    IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
                    // A group chat missing from the application's group map leaves item null, and
                    // the row is dropped below.
                    if (group != null) {
                        itemId = items.size();
                        String chatName = group.getGroupName();
                        item = new ConversationItem(itemId, false, 1, chatName);
                        item.setChatType(1);
                        item.setSubtitle(group.getMemberCount() + "人");
                        item.setAvatar(chatId);
                        // Groups store the literal "no" as their code, while customers store their
                        // customer code and employees their uid.
                        item.setCode("no");
                    }
                } else {
                    if (eConversation instanceof CustomerConversation) {
                        CustomerConversation conversation = (CustomerConversation) eConversation;
                        String chatName = conversation.getCustomerName();
                        String customerICon = conversation.getCustomerIcon();
                        itemId = items.size();
                        item = new ConversationItem(itemId, false, 1, chatName);
                        item.setCode(conversation.getCustomerCode());
                        item.setAvatar(customerICon);
                        item.setChatType(2);
                    } else {

                        String employeeId = eConversation.conversationId();

                        Employee user = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, employeeId);

                        String chatName = user.getName();
                        String subTitle = user.getDeptName();
                        String avatar = user.getImage();
                        String uid = user.getUid();

                        avatar = ApiUrls.resolveServerUrl(avatar);
                        itemId = items.size();
                        item = new ConversationItem(itemId, false, 1, chatName);
                        item.setAvatar(avatar);
                        item.setCode(uid);
                        item.setSubtitle(subTitle);
                        item.setChatType(0);
                    }
                }

                if (item == null) continue;

                item.setChatId(info.getChatId());
                // Records the header index the row was loaded under. persistPriorities ignores it
                // and goes by list order.
                item.setPosition(i);
                item.setUpdateTime(info.getUpdateTime());
                items.add(item);
            }
        }

        // The callback runs synchronously at the end of reload, on the caller's thread.
        if (callback != null) {
            callback.onReloaded();
        }
    }

    /**
     * Linear scan by conversation id. Returns null for an empty list, an empty id or no match.
     */
    private EMConversation findConversation(List<EMConversation> all, String chatId) {
        if (CollectionUtils.isEmpty(all)) return null;

        if (TextUtils.isEmpty(chatId)) return null;

        for (EMConversation conversation : all) {
            if (chatId.equals(conversation.conversationId())) {
                return conversation;
            }
        }

        return null;
    }

    /**
     * True only for a header directly followed by another header, so the last header counts as
     * non-empty even with no rows after it. Example: for [H0, H1, a] it is true at 0 and false at
     * 1.
     */
    public boolean isEmptyGroupHeader(int position) {
        if (items.get(position).isHeader()) {
            if (position == items.size() - 1) {
                return false;
            }

            return items.get(position + 1).isHeader();
        }

        return false;
    }

    public void persistPriorities() {
        List<TopSortConversationInfo> conversations = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items)) {
            // Priority starts one above the top value and each header lowers it: the first
            // header's rows get 4, the fifth's get 0, and a sixth header stops the loop. Example:
            // [H0, a, H1, b] saves a with 4 and b with 3.
            int priority = 5;
            for (ConversationItem item : items) {
                if (item.getLevel() == 0) {
                    priority--;
                    if (priority < 0) break;
                    continue;
                }

                // Rows before the first header would still have priority 5, so they are left out.
                if (priority < 0 || priority > 4) continue;

                String chatId = item.getChatId();
                int chatType = item.getChatType();
                long updateTime = item.getUpdateTime();

                TopSortConversationInfo info = new TopSortConversationInfo();
                info.setPriority(priority);
                info.setChatId(chatId);
                info.setChatType(chatType);
                info.setUpdateTime(updateTime);
                conversations.add(info);
            }
        }

        // The records go over in one call, and rows no longer in the list are simply absent from
        // it.
        TopSortDataManager.getInstance().saveAll(conversations);
    }

    public int getItemCount() {
        return items.size();
    }

    public ConversationItem getItem(int index) {
        if (index < 0 || index >= getItemCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }

        return items.get(index);
    }

    public void moveItem(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return;
        }

        // toIndex applies after the removal: moving 0 to 2 in [a, b, c, d] gives [b, c, a, d].
        ConversationItem item = items.remove(fromIndex);

        items.add(toIndex, item);

        movedPosition = -1;
    }

    public static final class ConversationItem {
        /**
         * Id taken from the list size at creation. It is final, so it stays with the row after
         * moves and does not track the row's position.
         */
        private final long order;
        private final boolean header;
        private final String title;
        /**
         * 0 for headers and 1 for conversation rows. persistPriorities uses it to tell them apart.
         */
        private final int level;

        private String chatId;
        // 群聊的人数、联系人的部门名称
        private String subtitle;
        private String avatar;
        private String code;
        /**
         * Type code that reload sets from the values noted there; it is saved with the priority
         * record.
         */
        private int chatType;
        private long updateTime;
        private int position;

        ConversationItem(long order, boolean header, int level, String title) {
            this.order = order;
            this.header = header;
            this.level = level;
            this.title = title;
        }

        public boolean isHeader() {
            return header;
        }

        public int getLevel() {
            return level;
        }

        public long getOrder() {
            return order;
        }

        @Override
        public String toString() {
            return title;
        }

        public String getTitle() {
            return title;
        }

        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public int getChatType() {
            return chatType;
        }

        public void setChatType(int chatType) {
            this.chatType = chatType;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Called once reload has finished rebuilding the list; reload also accepts a null callback.
     */
    public interface ReloadCallback {
        void onReloaded();
    }
}
