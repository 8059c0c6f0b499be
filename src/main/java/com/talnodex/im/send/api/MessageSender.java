package com.talnodex.im.send.api;

import android.content.Context;
import android.net.Uri;

import com.hyphenate.chat.EMMessage;

/**
 * Sends each message kind to a recipient id. notifySuccess hands a built message on to be sent,
 * notifyFailure to be saved unsent. The builder is always typed to EMMessage, whatever MESSAGE is.
 */
public interface MessageSender<MESSAGE> {

    void notifySuccess(MESSAGE message);

    void notifyFailure(MESSAGE message);

    MessageBuilder<EMMessage> getBuilder();

    void sendLocationMessage(double latitude, double longitude, String address, String to, boolean isGroup);

    void sendFileMessage(Context ctx, Uri uri, String to, boolean isGroup);

    void sendVoiceMessage(Context ctx, String voiceFilePath, int length, String to, boolean isGroup);

    void sendTextMessage(CharSequence content, String to, boolean isGroup);

    void sendMessage(MESSAGE message);

    void sendImageMessage(String imagePath, int mediaType, String to, boolean isGroup);

    void sendVideoMessage(String videoPath, String thumbnailPath, String UUID, String to, boolean isGroup);

    void sendCardMessage(String cardJson, String content, String to, boolean isGroup);

    void sendLinkMessage(String linkJson, String to, boolean isGroup);

    /**
     * @param content 发送的内容
     * @param isGroup 是否是群组
     */
    void sendHistoryMessage(String content, boolean isGroup);

    void sendNoticeMessage(String noticeJson, String content, String to, boolean isGroup);

    void sendEmojiMessage(String emojiJson, String to, boolean isGroup);

    /**
     * Takes a sender id where the other methods take a recipient.
     */
    void sendUnknownMessage(String from, String content, boolean isGroup);
}
