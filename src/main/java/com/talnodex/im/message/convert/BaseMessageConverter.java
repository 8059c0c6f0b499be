/*
 * Builds a MessageInfo from an EMMessage in two stages: a subclass creates the type-specific
 * record in createMessageInfo, then convert adds the shared sender, recipient, id, timestamp and
 * conversation id. The finished record is serialized with Gson and attached to the EMMessage under
 * "extend_message_body", so convert changes its input as well as returning a result.
 */
package com.talnodex.im.message.convert;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.data.UserInfo;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseMessageConverter implements Converter<EMMessage, MessageInfo> {
    @Override
    public MessageInfo convert(EMMessage emMessage) {
        // The subclass runs first, so the shared fields set below overwrite any values it or the
        // helper gave them.
        MessageInfo messageInfo = createMessageInfo(emMessage);

        messageInfo.setFrom(emMessage.getFrom());
        messageInfo.setTo(emMessage.getTo());
        messageInfo.setMsgId(emMessage.getMsgId());
        messageInfo.setTimeStamp(emMessage.getMsgTime());
        //设置 conversationId
        messageInfo.setConversationId(getConversationId(emMessage));
        try {
            // The Gson text is reparsed as a JSONObject to store it as an attribute; a
            // JSONException is only printed, and the record is still returned.
            String s = new Gson().toJson(messageInfo);
            emMessage.setAttribute("extend_message_body", new JSONObject(s));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageInfo;
    }

    /**
     * Group chats key on the group id in getTo; otherwise, if getTo is the logged-in IM id the key
     * is getFrom, else getTo (me "a": b→a gives "b", a→b gives "b").
     */
    private String getConversationId(EMMessage message){
        String sender = message.getTo();
        String receiver = message.getFrom();
        String conversationId;
        if (message.getChatType() == EMMessage.ChatType.GroupChat){
            //群消息
            conversationId = message.getTo();
        } else {
            if (TextUtils.equals(sender, UserInfo.getUserInfo().getImLoginId())){
                conversationId = receiver;
            } else {
                conversationId = sender;
            }
        }
        return conversationId;
    }

    abstract MessageInfo createMessageInfo(EMMessage emMessage);
}
