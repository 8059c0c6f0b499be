/*
 * Shares and forwards content to a list of chosen receivers through the app-wide SenderFacade.
 * Each public method wraps its content in a Send whose to method performs one send for one
 * receiver. dispatch then runs that Send over all receivers in list order and reports the outcome
 * to the callback. Forwarding looks each stored message up by id and converts it through
 * MessageConverterRegistry. A text is sent again as a text, and any other message is rewrapped per
 * receiver by ForwardMessageHelper. The only shared state is the sender, which is fetched once per
 * dispatch.
 */
package com.talnodex.im.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message.convert.MessageConverterRegistry;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.impl.SenderFacade;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.entity.ReceiverConversationSimpleInfo;
import com.talnodex.im.utils.UriPathUtil;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends shared and forwarded content to each chosen receiver through the chat sender. The
 * callback, which may be null, hears once: success after every receiver was sent to, or the
 * first error.
 */
public class ShareDispatcher {

    private ShareDispatcher() {
    }

    /** One send to one receiver. */
    private interface Send {
        void to(SenderFacade sender, String chatId, boolean isGroup) throws Exception;
    }

    /**
     * An empty receiver list sends nothing and reports success at once.
     */
    private static void dispatch(List<ReceiverConversationInfo> receivers, ShareCallback callback, Send send) {
        try {
            // The sender is fetched once, inside the try, so a failure to get it is reported
            // through the callback like a send failure.
            SenderFacade sender = MessageSendHelper.INSTANCE.getMessageSender();
            for (ReceiverConversationInfo receiver : receivers) {
                // The first send that throws ends the loop. Receivers earlier in the list have
                // already been sent to and are not rolled back, and later ones are skipped.
                send.to(sender, receiver.getChatId(), receiver.isGroup());
            }
        } catch (Exception e) {
            if (callback != null) {
                // The error code is always -1 here, and the reason is the exception message, which
                // can be null.
                callback.onError(-1, e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Shares a card; see shareCard. */
    public static void share(Context context, String cardJson, ArrayList<String> scheduleCodes,
                             List<ReceiverConversationInfo> receivers, ShareCallback callback) {
        shareCard(context, cardJson, scheduleCodes, receivers, callback);
    }

    /** Sends the card JSON as a card message, its text the card label. */
    public static void shareCard(Context context, final String cardJson, ArrayList<String> scheduleCodes,
                                 List<ReceiverConversationInfo> receivers, ShareCallback callback) {
        // The label is built once and shared by every receiver's card message.
        final String content = "[" + ResourceHelper.getString(R.string.kapianxinxi) + "]";
        dispatch(receivers, callback, new Send() {
            @Override
            public void to(SenderFacade sender, String chatId, boolean isGroup) {
                sender.sendCardMessage(cardJson, content, chatId, isGroup);
            }
        });
    }

    public static void sendText(Context context, final String text, List<ReceiverConversationInfo> receivers,
                                ShareCallback callback) {
        dispatch(receivers, callback, new Send() {
            @Override
            public void to(SenderFacade sender, String chatId, boolean isGroup) {
                sender.sendTextMessage(text, chatId, isGroup);
            }
        });
    }

    /** The remark that follows a share, sent as a text. */
    public static void sendWithRemark(Context context, String remark, List<ReceiverConversationInfo> receivers,
                                      ShareCallback callback) {
        sendText(context, remark, receivers, callback);
    }

    /** Text shared by another app: its subject, if any, on a line before the text. */
    public static void shareThirdText(Context context, Bundle params, List<ReceiverConversationInfo> receivers,
                                      ShareCallback callback) {
        String subject = params.getString(Intent.EXTRA_SUBJECT);
        CharSequence text = params.getCharSequence(Intent.EXTRA_TEXT);
        StringBuilder builder = new StringBuilder();
        // For example, subject "Hi" with no text gives "Hi\n", and text alone is sent without a
        // leading newline.
        if (!TextUtils.isEmpty(subject)) {
            builder.append(subject).append('\n');
        }
        if (text != null) {
            builder.append(text);
        }
        // When neither a subject nor text is present, the call fails before any send and reaches
        // no receiver.
        if (builder.length() == 0) {
            if (callback != null) {
                callback.onError(-1, "empty text");
            }
            return;
        }
        sendText(context, builder.toString(), receivers, callback);
    }

    public static void shareImage(Context context, Uri uri, List<ReceiverConversationInfo> receivers,
                                  ShareCallback callback) {
        // The path is resolved once, before dispatch and outside its try, so every receiver gets
        // the same file.
        final String path = UriPathUtil.getPath(context, uri);
        dispatch(receivers, callback, new Send() {
            @Override
            public void to(SenderFacade sender, String chatId, boolean isGroup) {
                sender.sendImageMessage(path, 0, chatId, isGroup);
            }
        });
    }

    public static void shareVideo(Context context, Uri uri, List<ReceiverConversationInfo> receivers,
                                  ShareCallback callback) {
        final String path = UriPathUtil.getPath(context, uri);
        dispatch(receivers, callback, new Send() {
            @Override
            public void to(SenderFacade sender, String chatId, boolean isGroup) {
                // Neither a thumbnail nor a UUID is supplied for shared videos.
                sender.sendVideoMessage(path, null, null, chatId, isGroup);
            }
        });
    }

    public static void shareFile(final Context context, final Uri uri, List<ReceiverConversationInfo> receivers,
                                 ShareCallback callback) {
        dispatch(receivers, callback, new Send() {
            @Override
            public void to(SenderFacade sender, String chatId, boolean isGroup) {
                sender.sendFileMessage(context, uri, chatId, isGroup);
            }
        });
    }

    /** Shared audio goes as a file: its length is not known. */
    public static void shareAudio(Context context, Uri uri, List<ReceiverConversationInfo> receivers,
                                  ShareCallback callback) {
        shareFile(context, uri, receivers, callback);
    }

    public static void shareFilePath(Context context, String filePath, List<ReceiverConversationInfo> receivers,
                                     ShareCallback callback) {
        // A local path is turned into a file Uri so it takes the same route as content shared by
        // Uri.
        shareFile(context, Uri.fromFile(new File(filePath)), receivers, callback);
    }

    public static void shareUrl(final String url, List<ReceiverConversationInfo> receivers, ShareCallback callback) {
        dispatch(receivers, callback, new Send() {
            @Override
            public void to(SenderFacade sender, String chatId, boolean isGroup) {
                sender.sendLinkMessage(url, chatId, isGroup);
            }
        });
    }

    /** Sends the chat history message, stamped anew for each receiver. */
    public static void shareChatHistory(final MessageInfo history, List<ReceiverConversationInfo> receivers,
                                        ShareCallback callback) {
        dispatch(receivers, callback, new Send() {
            @Override
            public void to(SenderFacade sender, String chatId, boolean isGroup) {
                // A new message is wrapped for each receiver so that each one carries its own
                // chatId and chat type.
                sender.sendMessage(ForwardMessageHelper.getInstance().wrapMessageInfo(history, chatId, isGroup));
            }
        });
    }

    /** The messages merged into one message for each receiver. */
    public static void forwardCombined(Context context, final List<String> messageIds,
                                       List<ReceiverConversationInfo> receivers, ShareCallback callback) {
        dispatch(receivers, callback, new Send() {
            @Override
            public void to(SenderFacade sender, String chatId, boolean isGroup) {
                // The merged message is built anew for each receiver from the same list of ids.
                sender.sendMessage(ForwardMessageHelper.getInstance().createMergeMessage(messageIds, chatId, isGroup));
            }
        });
    }

    /** Each message forwarded on its own, in the given order. */
    public static void forwardOneByOne(Context context, final List<String> messageIds, boolean largeImageMode,
                                       List<ReceiverConversationInfo> receivers, ShareCallback callback) {
        dispatch(receivers, callback, new Send() {
            @Override
            public void to(SenderFacade sender, String chatId, boolean isGroup) throws Exception {
                // Inside one receiver, the first message that fails stops the rest, and dispatch
                // then reports the error.
                for (String messageId : messageIds) {
                    forward(sender, messageId, chatId, isGroup);
                }
            }
        });
    }

    public static void forwardMessage(Context context, String messageId, boolean largeImageMode,
                                      List<ReceiverConversationInfo> receivers, ShareCallback callback) {
        forwardOneByOne(context, Collections.singletonList(messageId), largeImageMode, receivers, callback);
    }

    /** The stored message, converted to its message info, is sent again to the receiver; a text as a text. */
    private static void forward(SenderFacade sender, String messageId, String chatId, boolean isGroup) throws Exception {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
        // Missing and unconvertible messages both end up as the same "no message" error below.
        MessageInfo info = message == null ? null : new MessageConverterRegistry().convert(message);
        if (info == null) {
            throw new Exception("no message " + messageId);
        }
        // Type "0" is the text type, and its text is read from getDesc.
        if ("0".equals(info.getType())) {
            // a text goes on as a text message, whose body the chat's text views show
            sender.sendTextMessage(info.getDesc(), chatId, isGroup);
            return;
        }
        sender.sendMessage(ForwardMessageHelper.getInstance().wrapMessageInfo(info, chatId, isGroup));
    }

    public static ReceiverConversationInfo toReceiverInfo(ReceiverConversationSimpleInfo info) {
        return new ReceiverConversationInfo(info.getChatId(), info.isGroup());
    }

    /** Type 1 marks a group, 0 a single chat. */
    public static ReceiverConversationSimpleInfo toSimpleInfo(ReceiverConversationInfo info) {
        // This mapping is the inverse of toReceiverInfo for the chat id and the group flag.
        return new ReceiverConversationSimpleInfo(info.getChatId(), info.isGroup() ? 1 : 0);
    }
}
