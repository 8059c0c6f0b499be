/*
 * Helpers for IM messages: one tells whether a message is older than the last recorded sync time,
 * the others work out the conversation partner's id for each of the three message types.
 */
package com.talnodex.im.utils;

import android.content.Context;

import com.talnodex.data.UserInfo;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

public class MessageUtils {
    public static boolean isBeforeSyncTime(Context context, EMMessage message) {
        if (message == null) {
            return false;
        }
        // The sync time is read from the current user's default preference file; when none was
        // stored the default is now, so nearly every existing message counts as before sync.
        return message.getMsgTime() < PreferenceUtils.getValue(context, "im_sync_success_time", Long.valueOf(System.currentTimeMillis())).longValue();
    }

    public static String getPeerId(ChatMessageItem message) {
        return getPeerId(message.hxMessage());
    }

    public static String getPeerId(EMMessage emMessage) {
        String peerId = emMessage.getTo();
        // In a one-to-one chat whose recipient is the logged-in user the message was received, so
        // the partner is the sender; other chat types always keep the recipient.
        if (EMMessage.ChatType.Chat == emMessage.getChatType() && UserInfo.getUserInfo().getImLoginId().equals(peerId)) {
            return emMessage.getFrom();
        }
        return peerId;
    }

    public static String getPeerId(MessageInfo messageInfo) {
        String peerId = messageInfo.getTo();
        // Unlike the EMMessage overload, no chat type is checked, so this swap applies to every
        // MessageInfo.
        if (UserInfo.getUserInfo().getImLoginId().equals(peerId)) {
            return messageInfo.getFrom();
        }
        return peerId;
    }
}
