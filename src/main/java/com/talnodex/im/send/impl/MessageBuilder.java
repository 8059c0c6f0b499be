/*
 * Builds messages that are each a Hyphenate text send message carrying the same fixed notice: this
 * message type is unsupported, so upgrade to view it. The real content rides along as a
 * MessageInfo. The public build methods only route to helper builders. Each helper creates the
 * text message with createTextMessage, asks MessageInfoHelper for image, voice or file info, and
 * attaches it with attachInfoToMessage. URIs are first resolved to a local path, so file messages
 * from either entry point share one code path.
 */
package com.talnodex.im.send.impl;

import android.content.Context;
import android.net.Uri;

import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.UriPathUtil;
import com.hyphenate.chat.EMMessage;

public class MessageBuilder extends BaseMessageBuilder {

    private MessageInfoHelper infoHelper = MessageInfoHelper.getInstance();

    @Override
    public Object buildImageMessage(String param, int param2, String param3, boolean param4) {
        return buildWithIndex(param, param2, param3, param4);
    }

    @Override
    public Object buildUnknownMessage(String remoteId, String conversationId, boolean isGroup) {
        // The id is used as an image id, so this produces the same kind of message as
        // buildWithIndex.
        return buildFromRemoteId(remoteId, conversationId, isGroup);
    }

    @Override
    public Object buildFromFilePath(String path, String conversationId, boolean isGroup) {
        return buildFromLocalPath(path, conversationId, isGroup);
    }

    @Override
    public Object buildVoiceMessage(Context context, String path, int type, String conversationId, boolean isGroup) {
        // The int argument is passed on unchanged as the second value of createVoiceInfo.
        return buildWithType(context, path, type, conversationId, isGroup);
    }

    @Override
    public Object buildFileMessage(Context context, Uri uri, String conversationId, boolean isGroup) {
        return buildFromUriPath(context, uri, conversationId, isGroup);
    }

    @Override
    public EMMessage buildFromRemoteId(String remoteId, String conversationId, boolean isGroup) {
        EMMessage message = createTextMessage(conversationId, isGroup);
        MessageInfo info = infoHelper.createImageInfo(remoteId);
        infoHelper.attachInfoToMessage(message, info);
        return message;
    }

    @Override
    public EMMessage buildWithIndex(String remoteId, int width, String conversationId, boolean isGroup) {
        EMMessage message = createTextMessage(conversationId, isGroup);
        MessageInfo info = infoHelper.createImageInfo(remoteId);
        infoHelper.attachInfoToMessage(message, info);
        return message;
    }

    @Override
    public EMMessage buildWithType(Context context, String filePath, int type, String conversationId, boolean isGroup) {
        EMMessage message = createTextMessage(conversationId, isGroup);
        MessageInfo info = infoHelper.createVoiceInfo(filePath, type);
        infoHelper.attachInfoToMessage(message, info);
        return message;
    }

    @Override
    public EMMessage buildFromUriPath(Context context, Uri uri, String conversationId, boolean isGroup) {
        // The file info is built from whatever path UriPathUtil resolves for the URI.
        String path = UriPathUtil.getPath(context, uri);
        return buildFromLocalPath(path, conversationId, isGroup);
    }

    @Override
    public EMMessage buildFromLocalPath(String filePath, String conversationId, boolean isGroup) {
        EMMessage message = createTextMessage(conversationId, isGroup);
        MessageInfo info = infoHelper.createFileInfo(filePath);
        infoHelper.attachInfoToMessage(message, info);
        return message;
    }

    private EMMessage createTextMessage(String to, boolean isGroup) {
        // The chat type decides whether the same recipient id is treated as a group or a
        // one-to-one peer. CREATE status marks the message as not yet sent.
        EMMessage msg = EMMessage.createTxtSendMessage("当前版本不支持此类型消息，请升级查看", to);
        if (isGroup) {
            msg.setChatType(EMMessage.ChatType.GroupChat);
        } else {
            msg.setChatType(EMMessage.ChatType.Chat);
        }
        msg.setTo(to);
        msg.setStatus(EMMessage.Status.CREATE);
        return msg;
    }
}
