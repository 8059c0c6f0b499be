/*
 * Binds conversation data into row views through a single stateless enum instance that any list
 * can share. bindApplyConversation and bindConversation each set the name in their own way. Both
 * then go through bindState for the unread badge, the time and the last message text.
 * setGroupLabel is separate and puts a label drawable at the end of a title view.
 */
package com.talnodex.im.conversation.view.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.im.model.dao.ApplyConversation;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Puts a conversation into the views of a row: name, last message, time and unread count.
 */
public enum ConversationViewHelper {
    /**
     * The only instance. It has no fields, so every adapter that calls it shares nothing mutable.
     */
    INSTANCE;

    public void bindApplyConversation(ApplyConversation conversation, TextView nameView, TextView unreadView,
                                      TextView timeView, TextView messageView) {
        // Apply rows show the raw conversation id as their name.
        nameView.setText(conversation.conversationId());
        bindState(conversation, unreadView, timeView, messageView);
    }

    /**
     * The name of the customer, the group, or the colleague the chat is with, then the last message.
     */
    public void bindConversation(EMConversation conversation, TextView nameView, TextView unreadView,
                                 TextView timeView, TextView messageView) {
        String id = conversation.conversationId();
        String name;
        if (conversation instanceof CustomerConversation) {
            name = ((CustomerConversation) conversation).getCustomerName();
        } else if (conversation.isGroup()) {
            IMGroup group = ConversationUtils.getGroup(id);
            // A group that isn't found locally is named by its id.
            name = group == null ? id : group.getNameWithMemberCount();
        } else {
            name = ConversationUtils.getEmployeeName(id);
        }
        // An empty name, for example a customer or colleague with no name stored, falls back to
        // the conversation id.
        nameView.setText(TextUtils.isEmpty(name) ? id : name);
        bindState(conversation, unreadView, timeView, messageView);
    }

    /**
     * Business groups get the business label, project groups (type 4) the project label, others
     * none.
     */
    public void setGroupLabel(TextView titleView, IMGroup group) {
        // 0 stands for "no label"; Android resource ids are never 0.
        int label = 0;
        if (ConversationUtils.isBusinessGroup(group.getImGroupId()) || ConversationUtils.isBusinessChildGroup(group.getImGroupId())) {
            label = R.drawable.im_label_business;
        } else if (group.getType() == 4) {
            label = R.drawable.communicate_label_project;
        }
        Drawable drawable = label == 0 ? null : titleView.getResources().getDrawable(label);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's bounds as they are, so they are set here to
            // its minimum width and height. A null drawable clears any label left on a reused
            // view.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    private void bindState(EMConversation conversation, TextView unreadView, TextView timeView, TextView messageView) {
        int unread = conversation.getUnreadMsgCount();
        // Counts above 99 are capped: 120 shows "99+" and 7 shows "7". A count of 0 hides the
        // badge.
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        EMMessage last = conversation.getLastMessage();
        // A conversation with no messages clears the time and the text, so a recycled row does not
        // keep the previous conversation's values.
        if (last == null) {
            timeView.setText("");
            messageView.setText("");
            return;
        }
        // A non-positive message time shows no time. Otherwise the time is formatted as month-day
        // hour:minute in the device's default locale.
        timeView.setText(last.getMsgTime() <= 0 ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(last.getMsgTime())));
        // Parsed message info with a type shows the helper's display text. Failing that, a plain
        // text body shows its own text, and any other body shows nothing.
        MessageInfo info = MessageInfoHelper.getInstance().parseMessageInfo(last);
        if (info != null && info.getType() != null) {
            messageView.setText(MessageInfoHelper.getDisplayText(messageView.getContext(), info));
        } else if (last.getBody() instanceof EMTextMessageBody) {
            messageView.setText(((EMTextMessageBody) last.getBody()).getMessage());
        } else {
            messageView.setText("");
        }
    }
}
