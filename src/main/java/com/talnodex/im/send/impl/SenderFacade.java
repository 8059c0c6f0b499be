/*
 * Serves as the process-wide entry point for sending chat messages: a lazily created singleton
 * that forwards every MessageSender call to a replaceable delegate, by default a
 * DispatchingSender. It adds two methods of its own. sendScreenshotNotice builds a command message
 * and sends it through sendMessage, so the delegate's buildMessage step applies.
 * sendExpressionMessage builds an emoji message itself and hands it to notifySuccess, which skips
 * that step. Since all callers share the single instance, setDelegate changes the target for
 * everyone at once.
 */
package com.talnodex.im.send.impl;

import android.content.Context;
import android.net.Uri;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.emoji.EmojiManager;
import com.talnodex.im.emoji.model.EmojiImage;
import com.talnodex.im.send.api.MessageSender;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delegating message sender
 */
public class SenderFacade implements MessageSender<EMMessage> {

    /**
     * Raw type, so any MessageSender can be installed; until setDelegate is called, calls reach a
     * DispatchingSender with its default providers.
     */
    private MessageSender delegate = new DispatchingSender();

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation guarantees that happens once.
     */
    private static class SingletonHolder {
        static SenderFacade INSTANCE = new SenderFacade();
    }

    public static SenderFacade getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SenderFacade() {

    }

    /**
     * Affects every user of the singleton from the next call on; null makes later calls throw
     * NullPointerException.
     */
    public void setDelegate(MessageSender delegate) {
        this.delegate = delegate;
    }

    @Override
    public com.talnodex.im.send.api.MessageBuilder<EMMessage> getBuilder() {
        return delegate.getBuilder();
    }

    @Override
    public void notifySuccess(EMMessage message) {
        delegate.notifySuccess(message);
    }

    @Override
    public void notifyFailure(EMMessage message) {
        delegate.notifyFailure(message);
    }

    @Override
    public void sendMessage(EMMessage message) {
        delegate.sendMessage(message);
    }

    @Override
    public void sendHistoryMessage(String conversationId, boolean isGroup) {
        delegate.sendHistoryMessage(conversationId, isGroup);
    }

    @Override
    public void sendLinkMessage(String url, String conversationId, boolean isGroup) {
        delegate.sendLinkMessage(url, conversationId, isGroup);
    }

    @Override
    public void sendImageMessage(String path, int sourceType, String conversationId, boolean isGroup) {
        delegate.sendImageMessage(path, sourceType, conversationId, isGroup);
    }

    @Override
    public void sendVoiceMessage(Context context, String path, int duration, String conversationId, boolean isGroup) {
        delegate.sendVoiceMessage(context, path, duration, conversationId, isGroup);
    }

    @Override
    public void sendLocationMessage(double longitude, double latitude, String address, String conversationId, boolean isGroup) {
        delegate.sendLocationMessage(longitude, latitude, address, conversationId, isGroup);
    }

    @Override
    public void sendFileMessage(Context context, Uri uri, String conversationId, boolean isGroup) {
        delegate.sendFileMessage(context, uri, conversationId, isGroup);
    }

    @Override
    public void sendCardMessage(String remoteId, String content, String conversationId, boolean isGroup) {
        delegate.sendCardMessage(remoteId, content, conversationId, isGroup);
    }

    @Override
    public void sendNoticeMessage(String title, String content, String conversationId, boolean isGroup) {
        delegate.sendNoticeMessage(title, content, conversationId, isGroup);
    }

    @Override
    public void sendVideoMessage(String filePath, String thumbPath, String remoteId, String conversationId, boolean isGroup) {
        delegate.sendVideoMessage(filePath, thumbPath, remoteId, conversationId, isGroup);
    }

    @Override
    public void sendTextMessage(CharSequence text, String conversationId, boolean isGroup) {
        delegate.sendTextMessage(text, conversationId, isGroup);
    }

    @Override
    public void sendEmojiMessage(String path, String conversationId, boolean isGroup) {
        delegate.sendEmojiMessage(path, conversationId, isGroup);
        com.xinlan.imageeditlibrary.editimage.d_2.a().b(path);
    }

    @Override
    public void sendUnknownMessage(String content, String conversationId, boolean isGroup) {
        delegate.sendUnknownMessage(content, conversationId, isGroup);
    }

    /**
     * Tells the other side that a screenshot of the chat was taken: a "SCREEN_SHOT" command, which
     * the receiver's CmdMessageParser turns into a tip.
     */
    public void sendScreenshotNotice(String conversationId, boolean isGroup) {
        // The action string is the command's only payload. Chat type is set only for groups;
        // otherwise the created message keeps its default.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody("SCREEN_SHOT"));
        message.setTo(conversationId);
        if (isGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // Going through sendMessage lets the delegate's builder see the message before it is sent.
        sendMessage(message);
    }

    /**
     * Sends the built-in emoji at index of package uid as an emoji message whose JSON the
     * receiving views read: "type" "1" for gif packages (played from assets), "2" for drawable
     * ones, and "name", the emoji's file name.
     */
    public void sendExpressionMessage(String uid, String index, String conversationId, boolean isGroup) {
        EmojiManager manager = EmojiManager.getInstance(SOSApplication.getAppContext());
        // index must be a decimal number inside the package's emoji list: a non-number throws
        // NumberFormatException, and an index outside the list fails in get.
        EmojiImage image = manager.getEmojiItems(uid).get(Integer.parseInt(index));
        JSONObject emojiJson = new JSONObject();
        try {
            // Resource type 3 is the only one mapped to "1"; every other type gets "2". For
            // example, an item of type 3 yields {"type":"1","name":<emoji path>}.
            emojiJson.put("type", image.getResourceType() == 3 ? "1" : "2");
            emojiJson.put("name", manager.getEmojiPath(uid, index));
        } catch (JSONException e) {
            // JSON errors abort with an unchecked exception rather than sending a partial payload.
            throw new IllegalStateException(e);
        }
        // Sent with notifySuccess directly, so unlike sendMessage, buildMessage is not applied.
        notifySuccess(getBuilder().buildEmojiMessage(emojiJson.toString(), conversationId, isGroup));
    }
}
