/*
 * Creates one message object per message kind, generic over the message type MESSAGE. Most methods
 * take a recipient id in to and a chatGroup flag; history and unknown messages take no recipient,
 * and buildUnknownMessage takes a sender in from instead.
 */
package com.talnodex.im.send.api;

import android.content.Context;
import android.net.Uri;

public interface MessageBuilder<MESSAGE> {

    MESSAGE buildLocationMessage(double latitude, double longitude, String address, String to, boolean chatGroup);

    /**
     * File messages start from a content Uri with a Context, while voice messages take a file path
     * and a length as an int.
     */
    MESSAGE buildFileMessage(Context ctx, Uri uri, String to, boolean chatGroup);

    MESSAGE buildVoiceMessage(Context ctx, String voiceFilePath, int length, String to, boolean chatGroup);

    MESSAGE buildTextMessage(CharSequence content, String to, boolean chatGroup);

    /**
     * Takes a message that already exists and returns one of the same type.
     */
    MESSAGE buildMessage(MESSAGE message);

    MESSAGE buildImageMessage(String imagePath, int mediaType, String to, boolean chatGroup);

    MESSAGE buildVideoMessage(String videoPath, String thumbnailPath, String UUID, String to, boolean chatGroup);

    MESSAGE buildCardMessage(String cardJson, String content, String to, boolean chatGroup);

    MESSAGE buildLinkMessage(String linkJson, String to, boolean chatGroup);

    MESSAGE buildHistoryMessage(String content, boolean chatGroup);

    MESSAGE buildNoticeMessage(String noticeJson, String content, String to, boolean chatGroup);

    MESSAGE buildEmojiMessage(String emojiJson, String to, boolean chatGroup);

    MESSAGE buildUnknownMessage(String from, String content, boolean chatGroup);

    /**
     * A tip shown in the chat only, such as a revoke notice; it is saved, never sent.
     */
    MESSAGE buildLocalMessage(String content, String to, boolean chatGroup);

    MESSAGE buildVoiceLinkMessage(String linkJson, String to, boolean chatGroup);
}
