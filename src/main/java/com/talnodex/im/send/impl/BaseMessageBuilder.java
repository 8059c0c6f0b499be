/*
 * Turns each kind of outgoing content into a Hyphenate EMMessage that is ready to send but is not
 * sent here. Every builder creates a message of the matching SDK type and attaches a body. It then
 * passes the message through address, which sets the receiver and whether the chat is a group or a
 * single chat. Text-based kinds go through text first, and some of them add their JSON as
 * attributes afterwards. The public build* helpers near the end call the interface methods and
 * cast the result back to EMMessage; the cast holds because every builder here returns an
 * EMMessage.
 */
package com.talnodex.im.send.impl;

import android.content.Context;
import android.net.Uri;
import android.text.Spanned;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.talnodex.im.send.api.MessageBuilder;
import com.talnodex.im.utils.UriPathUtil;
import com.talnodex.im.view.widget.MentionSpan;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds each kind of message as the SDK's own message type: a text body for text, a file body for
 * images, voice, video and files, a location body for places. Cards, links, notices and emoji are
 * text messages whose attribute carries the JSON ("version" 6.0, "link", "notice", "emoji").
 */
public class BaseMessageBuilder implements MessageBuilder {

    @Override
    public Object buildLocationMessage(double latitude, double longitude, String address, String to, boolean chatGroup) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        // The location body takes the address first, then latitude and longitude.
        message.addBody(new EMLocationMessageBody(address, latitude, longitude));
        return address(message, to, chatGroup);
    }

    @Override
    public Object buildFileMessage(Context ctx, Uri uri, String to, boolean chatGroup) {
        // The Uri is first resolved to a file path, so a shared file and a local file path both
        // reach the same file-body builder.
        return buildFromFilePath(UriPathUtil.getPath(ctx, uri), to, chatGroup);
    }

    @Override
    public Object buildVoiceMessage(Context ctx, String voiceFilePath, int length, String to, boolean chatGroup) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        // The length argument becomes the voice body's duration.
        message.addBody(new EMVoiceMessageBody(new File(voiceFilePath), length));
        return address(message, to, chatGroup);
    }

    @Override
    public Object buildTextMessage(CharSequence content, String to, boolean chatGroup) {
        // String.valueOf flattens the content, so spans are lost from the body. Mentions therefore
        // travel only in the "at" attribute built below. For example, in "@x hi" with a
        // MentionSpan over "@x", the entry is s 0 and e 2.
        EMMessage message = text(String.valueOf(content), to, chatGroup);
        // Each @mention of the typed text goes with it as {"id", "s", "e"}, as AtChatManager reads it.
        JSONArray at = new JSONArray();
        if (content instanceof Spanned) {
            Spanned spanned = (Spanned) content;
            for (MentionSpan span : spanned.getSpans(0, spanned.length(), MentionSpan.class)) {
                try {
                    // Building the JSON can throw only the checked JSONException, which is
                    // rethrown unchecked so the method keeps its plain signature.
                    at.put(new JSONObject().put("id", span.getId()).put("s", spanned.getSpanStart(span)).put("e", spanned.getSpanEnd(span)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // The attribute is set only when at least one mention was found, so plain texts carry no
        // "at" key.
        if (at.length() > 0) {
            message.setAttribute("at", at);
        }
        return message;
    }

    /**
     * A message that is already built is sent as it is.
     */
    @Override
    public Object buildMessage(Object message) {
        return message;
    }

    @Override
    public Object buildImageMessage(String imagePath, int mediaType, String to, boolean chatGroup) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.addBody(new EMImageMessageBody(new File(imagePath)));
        return address(message, to, chatGroup);
    }

    @Override
    public Object buildVideoMessage(String videoPath, String thumbnailPath, String UUID, String to, boolean chatGroup) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
        // The duration is passed as 0, and the size comes from File.length(), which is 0 when no
        // file exists at videoPath.
        message.addBody(new EMVideoMessageBody(videoPath, thumbnailPath, 0, new File(videoPath).length()));
        return address(message, to, chatGroup);
    }

    @Override
    public Object buildCardMessage(String cardJson, String content, String to, boolean chatGroup) {
        EMMessage message = text(content, to, chatGroup);
        // Among the builders here, only card messages get the "version" attribute.
        message.setAttribute("version", "6.0");
        message.setAttribute("card", cardJson);
        return message;
    }

    @Override
    public Object buildLinkMessage(String linkJson, String to, boolean chatGroup) {
        // The body is a fixed bracketed label that text-only views can show; the link itself rides
        // in the "link" attribute.
        EMMessage message = text("[链接]", to, chatGroup);
        message.setAttribute("link", linkJson);
        return message;
    }

    @Override
    public Object buildHistoryMessage(String content, boolean chatGroup) {
        return text(content, content, chatGroup);
    }

    @Override
    public Object buildNoticeMessage(String noticeJson, String content, String to, boolean chatGroup) {
        EMMessage message = text(content, to, chatGroup);
        message.setAttribute("notice", noticeJson);
        return message;
    }

    @Override
    public Object buildEmojiMessage(String emojiJson, String to, boolean chatGroup) {
        EMMessage message = text("[表情]", to, chatGroup);
        message.setAttribute("emoji", emojiJson);
        return message;
    }

    @Override
    public Object buildUnknownMessage(String from, String content, boolean chatGroup) {
        return text(content, from, chatGroup);
    }

    @Override
    public Object buildVoiceLinkMessage(String linkJson, String to, boolean chatGroup) {
        // A voice link is built exactly like a link message, with the same "link" attribute and no
        // separate marker.
        return buildLinkMessage(linkJson, to, chatGroup);
    }

    @Override
    public Object buildLocalMessage(String content, String to, boolean chatGroup) {
        EMMessage message = text(content, to, chatGroup);
        // The message is flagged as a tip and given SUCCESS status at build time, before any send.
        message.setAttribute("is_tip", true);
        message.setStatus(EMMessage.Status.SUCCESS);
        return message;
    }

    public Object buildFromFilePath(String path, String to, boolean chatGroup) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
        message.addBody(new EMNormalFileMessageBody(new File(path)));
        return address(message, to, chatGroup);
    }

    public EMMessage buildFromRemoteId(String remoteId, String conversationId, boolean isGroup) {
        // remoteId is used as the local image path.
        return (EMMessage) buildImageMessage(remoteId, 0, conversationId, isGroup);
    }

    public EMMessage buildWithIndex(String remoteId, int width, String conversationId, boolean isGroup) {
        return (EMMessage) buildImageMessage(remoteId, width, conversationId, isGroup);
    }

    public EMMessage buildWithType(Context context, String filePath, int type, String conversationId, boolean isGroup) {
        // The type argument becomes the voice length passed to buildVoiceMessage.
        return (EMMessage) buildVoiceMessage(context, filePath, type, conversationId, isGroup);
    }

    public EMMessage buildFromUriPath(Context context, Uri uri, String conversationId, boolean isGroup) {
        return (EMMessage) buildFileMessage(context, uri, conversationId, isGroup);
    }

    public EMMessage buildFromLocalPath(String filePath, String conversationId, boolean isGroup) {
        return (EMMessage) buildFromFilePath(filePath, conversationId, isGroup);
    }

    private EMMessage text(String content, String to, boolean chatGroup) {
        // createTxtSendMessage already receives the receiver, but address is still needed to set
        // the chat type.
        return address(EMMessage.createTxtSendMessage(content, to), to, chatGroup);
    }

    private EMMessage address(EMMessage message, String to, boolean chatGroup) {
        message.setTo(to);
        // When chatGroup is false, the message goes out as a one-to-one Chat.
        message.setChatType(chatGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        return message;
    }
}
