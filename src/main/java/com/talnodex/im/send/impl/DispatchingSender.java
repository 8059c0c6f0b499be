/*
 * Implements the MessageSender API for EMMessage by building each message with the delegate's
 * builder and handing it to the delegate's sender. The delegate is a MessageComponents pair, by
 * default DefaultSenderProvider. Because builder and sender are fetched from the delegate on every
 * call, setDelegate takes effect from the next message on. notifySuccess transmits a message
 * through the sender, while notifyFailure only stores it locally. So the send methods differ only
 * in which builder method they call and which of these two paths they take.
 */
package com.talnodex.im.send.impl;

import android.content.Context;
import android.net.Uri;

import com.talnodex.im.send.api.MessageComponents;
import com.talnodex.im.send.api.MessageSender;
import com.talnodex.im.send.api.MessageStatusListener;
import com.hyphenate.chat.EMMessage;

/**
 * Delegating sender
 */
public class DispatchingSender implements MessageSender<EMMessage> {

    private MessageComponents delegate = new DefaultSenderProvider();

    /**
     * Replaces the builder and sender for all later calls; passing null makes every later call
     * throw NullPointerException.
     */
    public void setDelegate(MessageComponents senderProvider) {
        delegate = senderProvider;
    }

    public MessageStatusListener getSenderProvider() {
        return delegate.getSender();
    }

    @Override
    public com.talnodex.im.send.api.MessageBuilder<EMMessage> getBuilder() {
        return delegate.getBuilder();
    }

    @Override
    public void notifySuccess(EMMessage message) {
        // The transmit path used by every send method except sendUnknownMessage.
        getSenderProvider().sendAsync(message);
    }

    @Override
    public void notifyFailure(EMMessage message) {
        // Only stores the message through saveAsync; nothing is transmitted.
        getSenderProvider().saveAsync(message);
    }

    @Override
    public void sendMessage(EMMessage message) {
        // What goes out is whatever buildMessage returns, so an already created message still
        // passes through the builder.
        notifySuccess(getBuilder().buildMessage(message));
    }

    @Override
    public void sendHistoryMessage(String conversationId, boolean isGroup) {
        EMMessage message = getBuilder().buildHistoryMessage(conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendLinkMessage(String url, String conversationId, boolean isGroup) {
        EMMessage message = getBuilder().buildLinkMessage(url, conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendImageMessage(String remoteId, int width, String conversationId, boolean isGroup) {
        EMMessage message = getBuilder().buildImageMessage(remoteId, width, conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendVoiceMessage(Context context, String filePath, int second, String conversationId, boolean isGroup) {
        EMMessage message = getBuilder().buildVoiceMessage(context, filePath, second, conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendLocationMessage(double longitude, double latitude, String locationAddress, String conversationId, boolean isGroup) {
        EMMessage message = getBuilder().buildLocationMessage(longitude, latitude, locationAddress, conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendFileMessage(Context context, Uri uri, String conversationId, boolean isGroup) {
        EMMessage message = getBuilder().buildFileMessage(context, uri, conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendCardMessage(String remoteId, String body, String conversationId, boolean isGroup) {
        EMMessage message = getBuilder().buildCardMessage(remoteId, body, conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendNoticeMessage(String title, String content, String conversationId, boolean isGroup) {
        EMMessage message = getBuilder().buildNoticeMessage(title, content, conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendVideoMessage(String filePath, String thumbPath, String remoteId, String conversationId, boolean isGroup) {
        EMMessage message = getBuilder().buildVideoMessage(filePath, thumbPath, remoteId, conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendTextMessage(CharSequence text, String conversationId, boolean isGroup) {
        EMMessage message = getBuilder().buildTextMessage(text, conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendEmojiMessage(String path, String conversationId, boolean isGroup) {
        // Emoji paths are built by buildUnknownMessage; with SenderProvider's MessageBuilder that
        // yields an image-info message keyed by the path.
        EMMessage message = getBuilder().buildUnknownMessage(path, conversationId, isGroup);
        notifySuccess(message);
    }

    @Override
    public void sendUnknownMessage(String text, String conversationId, boolean isGroup) {
        // Built by buildLocalMessage and only saved, never transmitted, so it stays on this
        // device.
        EMMessage message = getBuilder().buildLocalMessage(text, conversationId, isGroup);
        notifyFailure(message);
    }
}
