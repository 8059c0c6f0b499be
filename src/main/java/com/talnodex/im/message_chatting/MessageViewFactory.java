/*
 * Maps chat messages to list-row view types, then builds or reuses the matching row view.
 * getViewType reads the message's type code and direction and yields one of 21 numbers, usually as
 * a received/sent pair per code. createView switches on that number and keeps the recycled
 * convertView when it is already the right class. The shared SpanLinkHandler is attached to text
 * rows only.
 */
package com.talnodex.im.message_chatting;

import android.content.Context;
import android.view.View;

import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_chatting.view.widget.CardReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.CardSendMessageView;
import com.talnodex.im.message_chatting.view.widget.ChatHistoryReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.ChatHistorySendMessageView;
import com.talnodex.im.message_chatting.view.widget.EmojiReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.EmojiSendMessageView;
import com.talnodex.im.message_chatting.view.widget.FileReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.FileSendMessageView;
import com.talnodex.im.message_chatting.view.widget.ImageReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.ImageSendMessageView;
import com.talnodex.im.message_chatting.view.widget.LinkReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.LinkSendMessageView;
import com.talnodex.im.message_chatting.view.widget.LocationReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.LocationSendMessageView;
import com.talnodex.im.message_chatting.view.widget.NoticeMessageView;
import com.talnodex.im.message_chatting.view.widget.TextReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.TextSendMessageView;
import com.talnodex.im.message_chatting.view.widget.VideoReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.VideoSendMessageView;
import com.talnodex.im.message_chatting.view.widget.VoiceReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.VoiceSendMessageView;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.hyphenate.chat.EMMessage;

public class MessageViewFactory {
    /**
     * Link handler given to every text row this factory creates or reuses.
     */
    private SpanLinkHandler spanLinkHandler;

    public MessageViewFactory(SpanLinkHandler linkHandler) {
        spanLinkHandler = linkHandler;
    }

    /**
     * Types run from 0 to 20, hence 21. A new type needs this count raised, because an Android
     * adapter's item view type must stay below getViewTypeCount.
     */
    public int getViewTypeCount() {
        return 21;
    }

    /**
     * Delegates to the EMMessage overload with the item's hyphenate message.
     */
    public int getViewType(ChatMessageItem chatMessageItem) {
        EMMessage emMessage = chatMessageItem.hxMessage();
        return getViewType(emMessage);
    }

    /**
     * Type codes are checked in a fixed order and the first match wins. The mapping, received then
     * sent, is: text 0/1, image 5/2, location 4/3, voice 7/6, video 9/8, file 11/10, notice 12 in
     * both directions, code "10" 14/13, code "8" 15/16, emoji 17/18, chat history 19/20.
     */
    public int getViewType(EMMessage emMessage) {
        int type = 0;
        // For text, any direction other than RECEIVE counts as sent and gets type 1.
        if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "0")) {
            //文本类型
            if (emMessage.direct() != EMMessage.Direct.RECEIVE) {
                //发送的消息
                type = 1;
            } else {
                type = 0;
            }
        } else if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "2")) {
            //图片类型
            if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                //接收的消息
                type = 5;
            } else {
                //发送的消息
                type = 2;
            }
        } else if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "5")) {
            //位置类型
            if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                //接收的消息
                type = 4;
            } else {
                //发送的消息
                type = 3;
            }
        } else if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "3")) {
            //语音类型
            if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                //接收的消息
                type = 7;
            } else {
                //发送的消息
                type = 6;
            }
        } else if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "4")) {
            //视频类型
            if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                //接收的消息
                type = 9;
            } else {
                //发送的消息
                type = 8;
            }
        } else if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "1")) {
            //文件类型
            if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                //接收的消息
                type = 11;
            } else {
                //发送的消息
                type = 10;
            }

        } else if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "6")) {
            //通知类型
            type = 12;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "10")){
            // Code "10" maps to the card rows in createView; here the sent type 13 is the lower
            // number, which is the reverse of the link pair below.
            if (emMessage.direct() != EMMessage.Direct.RECEIVE) {
                //发送的消息
                type = 13;
            } else {
                //接收的消息
                type = 14;
            }
        } else if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "8")){
            // Code "8" maps to the link rows: received gets 15, sent gets 16.
            if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                //接收的消息
                type = 15;
            } else {
                //发送的消息
                type = 16;
            }
        } else if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "9")) {
            //emoji 表情类型
            if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                type = 17;
            } else {
                type = 18;
            }
        } else if (MessageTypeResolver.getInstance().matchesMessageType(emMessage, "7")) {
            //聊天记录类型
            if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                type = 19;
            } else {
                type = 20;
            }
        }else if(emMessage.direct() != EMMessage.Direct.RECEIVE){
            // Fallback for unmatched codes: a message that is not received becomes a text send row
            // (1), while a received one keeps the initial 0, the text receive row.
            type = 1;
        }
        return type;
    }


    /**
     * Overload for list items; the view is chosen from the item's hyphenate message.
     */
    public View createView(Context context, View convertView, ChatMessageItem chatMessageItem) {
        EMMessage emMessage = chatMessageItem.hxMessage();
        return createView(context, convertView, emMessage);
    }
    /**
     * Recomputes the view type, then reuses convertView if it is already an instance of that
     * type's row class; otherwise it constructs a new row with context. No message data is bound
     * here, so a reused row still shows its previous content until the caller binds it.
     */
    public View createView(Context context, View convertView, EMMessage emMessage) {

        int viewType = getViewType(emMessage);
        View v;
        switch (viewType) {
            case 0:
                // instanceof also fails for a null convertView, so a row seen for the first time
                // is always constructed.
                if (convertView instanceof TextReceiveMessageView) {
                    v = convertView;
                } else {
                    v = new TextReceiveMessageView(context);
                }
                if (v instanceof TextReceiveMessageView) {
                    TextReceiveMessageView textMessageView = (TextReceiveMessageView) v;
                    // The handler is set on reused rows too, so a recycled text row always points
                    // at this factory's handler.
                    textMessageView.setSpanLinkIdentifyer(spanLinkHandler);
                }
                break;
            case 1:
                if (convertView instanceof TextSendMessageView) {
                    v = convertView;
                } else {
                    v = new TextSendMessageView(context);
                }
                if (v instanceof TextSendMessageView) {
                    TextSendMessageView textMessageView = (TextSendMessageView) v;
                    textMessageView.setSpanLinkIdentifyer(spanLinkHandler);
                }
                break;

            case 2:
                // Image rows and all remaining types get no link handler.
                if (convertView instanceof ImageSendMessageView) {
                    v = convertView;
                } else {
                    v = new ImageSendMessageView(context);
                }
                break;
            case 3:
                if (convertView instanceof LocationSendMessageView) {
                    v = convertView;
                } else {
                    v = new LocationSendMessageView(context);
                }
                break;
            case 4:
                if (convertView instanceof LocationReceiveMessageView) {
                    v = convertView;
                } else {
                    v = new LocationReceiveMessageView(context);
                }
                break;
            case 5:
                if (convertView instanceof ImageReceiveMessageView) {
                    v = convertView;
                } else {
                    v = new ImageReceiveMessageView(context);
                }
                break;
            // Cases are grouped by class pair rather than by number; since each ends in break, the
            // order of 7 before 6 has no effect.
            case 7:
                if (convertView instanceof VoiceReceiveMessageView) {
                    v = convertView;
                } else {
                    v = new VoiceReceiveMessageView(context);
                }
                break;
            case 6:
                if (convertView instanceof VoiceSendMessageView) {
                    v = convertView;
                } else {
                    v = new VoiceSendMessageView(context);
                }
                break;
            case 9:
                if (convertView instanceof VideoReceiveMessageView) {
                    v = convertView;
                } else {
                    v = new VideoReceiveMessageView(context);
                }
                break;
            case 8:
                if (convertView instanceof VideoSendMessageView) {
                    v = convertView;
                } else {
                    v = new VideoSendMessageView(context);
                }
                break;
            case 10:
                if (convertView instanceof FileSendMessageView) {
                    v = convertView;
                } else {
                    v = new FileSendMessageView(context);
                }
                break;
            case 11:
                if (convertView instanceof FileReceiveMessageView) {
                    v = convertView;
                } else {
                    v = new FileReceiveMessageView(context);
                }
                break;
            case 12:
                if (convertView instanceof NoticeMessageView) {
                    v = convertView;
                } else {
                    v = new NoticeMessageView(context);
                }
                break;
            // Type 13 (code "10", sent) uses the card send view.
            case 13:
                if (convertView instanceof CardSendMessageView) {
                    v = convertView;
                } else {
                    v = new CardSendMessageView(context);
                }
                break;
            case 14:
                if (convertView instanceof CardReceiveMessageView) {
                    v = convertView;
                } else {
                    v = new CardReceiveMessageView(context);
                }
                break;
            // Type 15 is the received link view.
            case 15:
                if (convertView instanceof LinkReceiveMessageView) {
                    v = convertView;
                } else {
                    v = new LinkReceiveMessageView(context);
                }
                break;
            case 16:
                if (convertView instanceof LinkSendMessageView) {
                    v = convertView;
                } else {
                    v = new LinkSendMessageView(context);
                }
                break;
            case 17:
                if (convertView instanceof EmojiReceiveMessageView) {
                    v = convertView;
                } else {
                    v = new EmojiReceiveMessageView(context);
                }
                break;

            case 18:
                if (convertView instanceof EmojiSendMessageView) {
                    v = convertView;
                } else {
                    v = new EmojiSendMessageView(context);
                }
                break;
            // Chat history rows: 19 received, 20 sent.
            case 19:
                if(convertView instanceof ChatHistoryReceiveMessageView){
                    v = convertView;
                }
                else {
                    v = new ChatHistoryReceiveMessageView(context);
                }
                break;
            case 20:
                if(convertView instanceof ChatHistorySendMessageView){
                    v = convertView;
                }else {
                    v = new ChatHistorySendMessageView(context);
                }

                break;
            // getViewType only yields 0 to 20, and each has a case above, so this branch passes
            // convertView through only for some other number.
            default:
                v = convertView;
                break;
        }
        return v;
    }

}
