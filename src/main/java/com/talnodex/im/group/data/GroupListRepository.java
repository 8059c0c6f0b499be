/*
 * Collects the groups held in the application's in-memory group map, optionally leaving out VIP
 * customer groups, and orders them for display. getGroups copies the map's values into a new list,
 * which sortGroups then sorts in place with GroupComparator. The comparator puts pinned groups
 * ahead of unpinned ones. Within the same pin state, a group with a local chat SDK conversation
 * comes before one without, and otherwise the group with the latest activity time comes first.
 */
package com.talnodex.im.group.data;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.model.dao.IMGroup;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupListRepository {

    /**
     * Returns a new list on each call, so sorting it leaves the shared map untouched; until
     * sorted, the order follows the map's iteration order.
     */
    public List<IMGroup> getGroups(boolean excludeVip) {
        List<IMGroup> list = new ArrayList<>();
        Collection<IMGroup> groupMap = SOSApplication.getInstance().getGroupMap().values();
        for (IMGroup group : groupMap) {
            if (excludeVip && group.isVipCustomerGroup()) {
                continue;
            }
            list.add(group);
        }
        return list;
    }

    public void sortGroups(List<IMGroup> list) {
        Collections.sort(list, new GroupComparator());
    }

    public static class GroupComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            // This is a raw Comparator, so every element must be an IMGroup or the casts throw
            // ClassCastException.
            return compareGroups((IMGroup) lhs, (IMGroup) rhs);
        }

        public int compareGroups(IMGroup lhs, IMGroup rhs) {
            int ret = 0;
            //置顶优先于非置顶
            if (lhs.getGroupSettings().isTop() && !rhs.getGroupSettings().isTop()) {
                ret = -1;
            } else if (!lhs.getGroupSettings().isTop() && rhs.getGroupSettings().isTop()) {
                ret = 1;
            } else {
                //都置顶或都非置顶
                long leftUpdate = lhs.getGroupSettings().getTopUpdateon();
                long leftDTCreated = lhs.getCreateon();
                long rightUpdate = rhs.getGroupSettings().getTopUpdateon();
                long rightDTCreated = rhs.getCreateon();
                // Conversations are looked up by IM group id as group chats. A group without one
                // sorts after any group that has one in the same pin tier, and two groups without
                // one compare equal whatever their timestamps.
                EMConversation conLeft = EMClient.getInstance().chatManager().getConversation(lhs.getImGroupId(), EMConversation.EMConversationType.GroupChat);
                EMConversation conRight = EMClient.getInstance().chatManager().getConversation(rhs.getImGroupId(), EMConversation.EMConversationType.GroupChat);
                if (conLeft == null && conRight == null) {
                    //全为空，不需要排序
                    return 0;
                } else if (conLeft == null) {
                    ret = 1;
                    return ret;
                } else if (conRight == null) {
                    ret = -1;
                    return ret;
                }
                EMMessage leftLastMessage = conLeft.getLastMessage();
                long leftDTMsg = leftLastMessage == null ? 0 : leftLastMessage.getMsgTime();
                // Activity time is the largest of the pin-update, last-message and creation times.
                // For example, pin 100, message 300 and created 50 gives 300, while pin 400, no
                // message (0) and created 10 gives 400, so the second group sorts first.
                long leftDTLastMng = Math.max(Math.max(leftUpdate, leftDTMsg), leftDTCreated);
                EMMessage rightLastMessage = conRight.getLastMessage();
                long rightDTMsg = rightLastMessage == null ? 0 : rightLastMessage.getMsgTime();
                long rightDTLastMng = Math.max(Math.max(rightUpdate, rightDTMsg), rightDTCreated);
                if (leftDTLastMng == rightDTLastMng) {
                    ret = 0;
                } else {
                    ret = leftDTLastMng > rightDTLastMng ? -1 : 1;
                }
            }
            return ret;
        }
    }
}
