/*
 * Sends EMMessages through the Hyphenate chat manager after attaching push notification data, or
 * only stores them locally. sendWithPush fills an "em_apns_ext" JSON object with three things: the
 * title, name and content ImMessageUtil derives for the message, the conversation id and the chat
 * type. It then sends the message and marks messages of types 1 to 4 as already downloaded.
 */
package com.talnodex.im.send.impl;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.im.message.model.helper.MessageResource;
import com.talnodex.im.message_chatting.model.MessageDescriptor;
import com.talnodex.im.send.api.MessageStatusListener;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.utils.ImMessageUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageSender implements MessageStatusListener {

    @Override
    public void sendAsync(Object message) {
        sendWithPush((EMMessage) message);
    }

    @Override
    public void saveAsync(Object message) {
        saveMessage2((EMMessage) message);
    }

    public void sendWithPush(EMMessage message) {
        try {
            JSONObject extJSON = new JSONObject();

            MessageDescriptor model = ImMessageUtil.buildNotificationModel(SOSApplication.getAppContext(), message);

            extJSON.put("em_push_title", model.getTitle());
            extJSON.put("em_push_name", model.getName());
            extJSON.put("em_push_content", model.getContent());

            // For a group this is the group id the message is addressed to; for a one-to-one chat
            // it is the current user's IM login id, not the recipient's.
            String conversationId = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : UserInfo.getUserInfo().getImLoginId();
            extJSON.put("em_push_category", "message");
            extJSON.put("conversationId", conversationId);
            extJSON.put("chatType", message.getChatType() == EMMessage.ChatType.GroupChat ? "1" : "0");
            message.setAttribute("em_apns_ext", extJSON);

        } catch (JSONException e) {
            // A JSON failure is only logged; the message is still sent, without the push extension
            // if the failure came before setAttribute.
            e.printStackTrace();
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        String type = MessageTypeResolver.getInstance().resolveType(message);
        if (TextUtils.equals(type, "1")
                || TextUtils.equals(type, "3")
                || TextUtils.equals(type, "4")
                || TextUtils.equals(type, "2")) {
            // Set right after the message is handed to the SDK.
            MessageResource.markResourceDownloaded(message, true);
        }
    }

    public void saveMessage2(EMMessage message) {
        EMClient.getInstance().chatManager().saveMessage(message);
    }
}
