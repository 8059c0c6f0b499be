/*
 * Provides a synthetic conversation for apply notices. It has a fixed icon, an unread count set
 * from outside, and a last message built locally from text and a time stored in the session
 * preferences.
 */
package com.talnodex.im.model.dao;

import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.HecomConversation;

public class ApplyConversation extends HecomConversation {
    private EMMessage lastMessage;
    private long unReadMsgCount;

    public ApplyConversation(String id) {
        super(id);
    }

    @Override
    public int getIconResId() {
        return R.drawable.communicate_apply;
    }

    public long getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(long unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    /**
     * Narrows the stored long with a plain cast, which keeps only the low 32 bits.
     */
    @Override
    public int getUnreadMsgCount() {
        return (int) getUnReadMsgCount();
    }

    @Override
    public EMMessage getLastMessage() {
        if (this.lastMessage != null) {
            return lastMessage;
        }
        return null;
    }

    /**
     * The first call creates a received text message from the current user's IM login id to this
     * conversation. Each call adds one more text body. The time comes from the session value
     * "apply_notice_time" (default "0"), and an unparsable value leaves the previous time.
     */
    public void setLastMessage(String content) {
        if (this.lastMessage == null) {
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(UserInfo.getUserInfo().getImLoginId());
            message.setTo(conversationId());
            lastMessage = message;
        }
        EMTextMessageBody body = new EMTextMessageBody(content);
        lastMessage.addBody(body);
        try {
            long time = Long.parseLong(PreferenceHelper.getSessionString("apply_notice_time", "0"));
            lastMessage.setMsgTime(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
