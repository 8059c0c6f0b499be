/*
 * Shows a list of actions for one conversation and routes the chosen action to a listener.
 * buildMenuItems picks the labels from the conversation's type, unread count and pin state.
 * showMenu puts those labels in an ItemsInfoDialog and maps the clicked label back to an action by
 * comparing its text with the static labels. Dispatch therefore relies on every label having
 * distinct text.
 */
package com.talnodex.im.view.dialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.model.dao.ApplyConversation;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.dao.InviteConversation;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.PreferenceHelper;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationMenuDialog {

    /**
     * The labels are resolved once, when the class is first loaded, and also serve as the keys for
     * click dispatch.
     */
    private static final String deleteText = ResourceHelper.getString(R.string.shanchugailiaotian);
    private static final String pinText = ResourceHelper.getString(R.string.zhidingliaotian);
    private static final String pinSortText = ResourceHelper.getString(R.string.zhidingpaixu);
    private static final String markReadText = ResourceHelper.getString(R.string.biaoweiyidu);
    private static final String markUnreadText = ResourceHelper.getString(R.string.biaoweiweidu);
    private static final String markAllReadText = ResourceHelper.getString(R.string.biaojiquanbuyidu);

    public void showMenu(FragmentManager fm, final EMConversation conversation, final ConversationMenuListener listener) {

        List<String> items = buildMenuItems(conversation);
        // buildMenuItems returns null for a null conversation or an InviteConversation, and
        // showMenu stops here before showing anything when the list is empty.
        if (ObjectUtils.isEmpty(items)) {
            return;
        }

        ItemsInfoDialog dialog = ItemsInfoDialog.newInstance(items);
        dialog.setOnItemClickListener(new ItemsInfoDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position, String item, View view) {
                if (listener == null) {
                    return;
                }

                if (TextUtils.equals(item, markReadText)) {
                    listener.onMarkRead(conversation, true);
                } else if (TextUtils.equals(item, markUnreadText)) {
                    listener.onMarkRead(conversation, false);
                } else if (TextUtils.equals(item, pinText)) {
                    listener.onPin(conversation);
                } else if (TextUtils.equals(item, pinSortText)) {
                    listener.onSortByTop();
                } else if (TextUtils.equals(item, deleteText)) {
                    listener.onDelete(conversation);
                } else if (TextUtils.equals(item, markAllReadText)) {
                    listener.onMarkAllRead();
                }
            }
        });

        // "long" is the fragment tag the dialog is shown under.
        dialog.show(fm, "long");
    }

    /**
     * For example, a one-to-one conversation with 3 unread messages that is not pinned gives
     * markRead, markAllRead, pin, delete.
     */
    private List<String> buildMenuItems(EMConversation conversation) {
        if (conversation == null) {
            return null;
        }

        List<String> items = null;

        if (!(conversation instanceof InviteConversation)) {
            items = new ArrayList<>();

            int unreadCount;

            // Apply conversations keep their unread count in the session preference
            // "apply_notice_count". Others use the SDK count and, when it is below 1, fall back to
            // the session key "con" plus the id, e.g. "con42" for id "42".
            if (conversation instanceof ApplyConversation) {
                unreadCount = PreferenceHelper.getSessionInt("apply_notice_count", 0);
            } else {
                unreadCount = conversation.getUnreadMsgCount();
                if (unreadCount < 1) {
                    unreadCount = PreferenceHelper.getSessionInt("con" + conversation.conversationId(), 0);
                }
            }

            if (unreadCount > 0) {
                items.add(markReadText);
            } else {
                items.add(markUnreadText);
            }

            // Offered whatever the conversation's state.
            items.add(markAllReadText);

            // Apply conversations get only the two read-state items.
            if (conversation instanceof ApplyConversation) {
                return items;
            }

            // isGroup is tested before the CustomerConversation check, so any group conversation
            // takes this branch.
            if (conversation.isGroup()) {
                IMGroup group = SOSApplication.getInstance().getGroupMap().get(conversation.conversationId());
                // A group missing from the application's group map gets only the two read-state
                // items.
                if (group == null) {
                    return items;
                }

                if (group.getGroupSettings().isTop()) {
                    items.add(pinSortText);
                } else {
                    items.add(pinText);
                }

                // Default groups never get the delete item.
                if (!group.isDefaultGroup()) {
                    items.add(deleteText);
                }

            } else if (conversation instanceof CustomerConversation) {
                // Customer conversations are checked for pinning by customer code; other chats are
                // checked by conversation id.
                if (ConversationUtils.isSetTop(((CustomerConversation) conversation).getCustomerCode())) {
                    items.add(pinSortText);
                } else {
                    items.add(pinText);
                }
                items.add(deleteText);
            } else {
                if (ConversationUtils.isSetTop(conversation.conversationId())) {
                    items.add(pinSortText);
                } else {
                    items.add(pinText);
                }
                items.add(deleteText);
            }
        }

        return items;
    }

    public interface ConversationMenuListener {
        void onDelete(EMConversation conversation);

        void onPin(EMConversation conversation);

        void onMarkRead(EMConversation conversation, boolean read);

        void onSortByTop();

        void onMarkAllRead();
    }

}
