/*
 * Maps each chat message to an integer view type and builds the matching row view and holder for
 * the chat list adapter. getViewType reads the message's EMMessage and asks MessageTypeResolver
 * which type code it matches. Most codes are split into receive and send variants by message
 * direction. createViewHolder turns that integer back into a BaseMessageView subclass wrapped in a
 * per-type holder class. Both methods share the private type constants, so a new message kind
 * needs a constant, a branch in getViewTypeOfMessage and a case in createViewHolder, or it is
 * shown through the text fallbacks.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_chatting.view.widget.BaseMessageView;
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

/**
 * 消息ViewHolder工厂
 */
public enum MessageViewFactory {
    /**
     * The single instance, used by ChatListMessageAdapter both to look up view types and to create
     * holders; the enum has no instance fields.
     */
    INSTANCE;

    /**
     * View type ids are consecutive ints from 0 to 20, one per row view class. They come in
     * receive and send pairs for every kind except the notice. RecyclerView reuses holders by view
     * type, so each id must lead to exactly one view class in createViewHolder. Only these
     * constants should be used for the ids in both methods, so that an id can be changed in one
     * place.
     */
    private static final int TXT_RECEIVE_MESSAGE_TYPE = 0;
    private static final int TXT_SEND_MESSAGE_TYPE = 1;
    private static final int IMAGE_RECEIVE_MESSAGE_TYPE = 2;
    private static final int IMAGE_SEND_MESSAGE_TYPE = 3;
    private static final int LOCATION_RECEIVE_MESSAGE_TYPE = 4;
    private static final int LOCATION_SEND_MESSAGE_TYPE = 5;
    private static final int VOICE_RECEIVE_MESSAGE_TYPE = 6;
    private static final int VOICE_SEND_MESSAGE_TYPE = 7;
    private static final int VIDEO_RECEIVE_MESSAGE_TYPE = 8;
    private static final int VIDEO_SEND_MESSAGE_TYPE = 9;
    private static final int FILE_RECEIVE_MESSAGE_TYPE = 10;
    private static final int FILE_SEND_MESSAGE_TYPE = 11;
    /**
     * The only id without a send counterpart; getViewTypeOfMessage assigns it whatever the message
     * direction.
     */
    private static final int NOTICE_MESSAGE_TYPE = 12;
    private static final int CARD_RECEIVE_MESSAGE_TYPE = 13;
    private static final int CARD_SEND_MESSAGE_TYPE = 14;
    private static final int LINK_RECEIVE_MESSAGE_TYPE = 15;
    private static final int LINK_SEND_MESSAGE_TYPE = 16;
    private static final int EMOJI_RECEIVE_MESSAGE_TYPE = 17;
    private static final int EMOJI_SEND_MESSAGE_TYPE = 18;
    private static final int CHAT_HISTORY_RECEIVE_MESSAGE_TYPE = 19;
    /**
     * 20 is the highest id in use, so a new kind needs ids from 21 upward and a matching case
     * below.
     */
    private static final int CHAT_HISTORY_SEND_MESSAGE_TYPE = 20;


    /**
     * Takes the EMMessage that the item wraps, via hxMessage, and delegates.
     */
    public int getViewType(ChatMessageItem item) {
        return getViewTypeOfMessage(item.hxMessage());
    }

    /**
     * Tests the message against the resolver codes in a fixed order and stops at the first match,
     * so a message that matched two codes gets the earlier one's id. Each matched branch except
     * the notice picks the receive id when direct() is RECEIVE and the send id for any other
     * direction. Example: a received message matching "9" gets 17, and the same message sent gets
     * 18.
     */
    public int getViewTypeOfMessage(EMMessage message) {
        // The initial 0 is overwritten in every branch, including the fallback.
        int type = 0;
        if (MessageTypeResolver.getInstance().matchesMessageType(message, "0")) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? TXT_RECEIVE_MESSAGE_TYPE : TXT_SEND_MESSAGE_TYPE;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "2")) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? IMAGE_RECEIVE_MESSAGE_TYPE : IMAGE_SEND_MESSAGE_TYPE;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "5")) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? LOCATION_RECEIVE_MESSAGE_TYPE : LOCATION_SEND_MESSAGE_TYPE;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "3")) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? VOICE_RECEIVE_MESSAGE_TYPE : VOICE_SEND_MESSAGE_TYPE;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "4")) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? VIDEO_RECEIVE_MESSAGE_TYPE : VIDEO_SEND_MESSAGE_TYPE;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "1")) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? FILE_RECEIVE_MESSAGE_TYPE : FILE_SEND_MESSAGE_TYPE;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "6")) {
            // Notice messages get one id whatever their direction.
            type = NOTICE_MESSAGE_TYPE;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "10")) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? CARD_RECEIVE_MESSAGE_TYPE : CARD_SEND_MESSAGE_TYPE;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "8")) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? LINK_RECEIVE_MESSAGE_TYPE : LINK_SEND_MESSAGE_TYPE;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "9")) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? EMOJI_RECEIVE_MESSAGE_TYPE : EMOJI_SEND_MESSAGE_TYPE;
        } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "7")) {
            type = message.direct() == EMMessage.Direct.RECEIVE ? CHAT_HISTORY_RECEIVE_MESSAGE_TYPE : CHAT_HISTORY_SEND_MESSAGE_TYPE;
        } else {
            // Messages that match none of the codes fall back to the text ids, so an unhandled
            // kind is shown as a text row rather than failing.
            type = message.direct() == EMMessage.Direct.RECEIVE ? TXT_RECEIVE_MESSAGE_TYPE : TXT_SEND_MESSAGE_TYPE;
        }
        return type;
    }

    /**
     * Builds a new view from the context and wraps it in the holder class for that id. The local
     * view is typed BaseMessageView, so the adapter's casts of itemView hold for every holder made
     * here.
     */
    public RecyclerView.ViewHolder createViewHolder(Context context, int viewType) {
        // Both locals are assigned in every case, including default, so the returned holder is
        // never null.
        RecyclerView.ViewHolder holder = null;
        BaseMessageView view = null;
        switch (viewType) {
            // Text receive rows are built here for id 0 and also in default, for any unknown id.
            case TXT_RECEIVE_MESSAGE_TYPE:
                view = new TextReceiveMessageView(context);
                holder = new TextReceiveViewHolder(view);
                break;
            case TXT_SEND_MESSAGE_TYPE:
                view = new TextSendMessageView(context);
                holder = new TextSendViewHolder(view);
                break;

            case IMAGE_RECEIVE_MESSAGE_TYPE:
                view = new ImageReceiveMessageView(context);
                holder = new ImageReceiveViewHolder(view);
                break;
            case IMAGE_SEND_MESSAGE_TYPE:
                view = new ImageSendMessageView(context);
                holder = new ImageSendViewHolder(view);
                break;

            case LOCATION_RECEIVE_MESSAGE_TYPE:
                view = new LocationReceiveMessageView(context);
                holder = new LocationReceiveViewHolder(view);
                break;
            case LOCATION_SEND_MESSAGE_TYPE:
                view = new LocationSendMessageView(context);
                holder = new LocationSendViewHolder(view);
                break;

            case VOICE_RECEIVE_MESSAGE_TYPE:
                view = new VoiceReceiveMessageView(context);
                holder = new VoiceReceiveViewHolder(view);
                break;

            case VOICE_SEND_MESSAGE_TYPE:
                view = new VoiceSendMessageView(context);
                holder = new VoiceSendViewHolder(view);
                break;

            case VIDEO_RECEIVE_MESSAGE_TYPE:
                view = new VideoReceiveMessageView(context);
                holder = new VideoReceiveViewHolder(view);
                break;

            case VIDEO_SEND_MESSAGE_TYPE:
                view = new VideoSendMessageView(context);
                holder = new VideoSendViewHolder(view);
                break;

            case FILE_RECEIVE_MESSAGE_TYPE:
                view = new FileReceiveMessageView(context);
                holder = new FileReceiveViewHolder(view);
                break;

            case FILE_SEND_MESSAGE_TYPE:
                view = new FileSendMessageView(context);
                holder = new FileSendViewHolder(view);
                break;

            // Notice rows use one view class for both directions.
            case NOTICE_MESSAGE_TYPE: {
                view = new NoticeMessageView(context);
                holder = new NoticeViewHolder(view);
            }
            break;
            case CARD_RECEIVE_MESSAGE_TYPE: {
                view = new CardReceiveMessageView(context);
                holder = new CardReceiveViewHolder(view);
            }break;
            case CARD_SEND_MESSAGE_TYPE: {
                view = new CardSendMessageView(context);
                holder = new CardSendViewHolder(view);
            }break;
            // The switch matches by value, so the order of these cases does not need to follow the
            // order of the ids or of the checks in getViewTypeOfMessage.
            case CHAT_HISTORY_RECEIVE_MESSAGE_TYPE: {
                view = new ChatHistoryReceiveMessageView(context);
                holder = new ChatHistoryReceiveViewHolder(view);
            }break;
            case CHAT_HISTORY_SEND_MESSAGE_TYPE: {
                view = new ChatHistorySendMessageView(context);
                holder = new ChatHistorySendViewHolder(view);
            }break;
            case EMOJI_RECEIVE_MESSAGE_TYPE: {
                view = new EmojiReceiveMessageView(context);
                holder = new EmojiReceiveViewHolder(view);
            }break;
            case EMOJI_SEND_MESSAGE_TYPE: {
                view = new EmojiSendMessageView(context);
                holder = new EmojiSendViewHolder(view);
            }break;
            case LINK_RECEIVE_MESSAGE_TYPE: {
                view = new LinkReceiveMessageView(context);
                holder = new LinkReceiveViewHolder(view);
            }break;
            case LINK_SEND_MESSAGE_TYPE: {
                view = new LinkSendMessageView(context);
                holder = new LinkSendViewHolder(view);
            }break;
            // Any id outside 0 to 20 gets a text receive row instead of failing, which matches the
            // text fallback in getViewTypeOfMessage.
            default: {
                view = new TextReceiveMessageView(context);
                holder = new TextReceiveViewHolder(view);
            }
        }
        return holder;
    }

    /**
     * These holder classes have no fields or behaviour of their own. Each one only wraps its row
     * view, and the adapter reaches the row through itemView.
     */
    class VoiceSendViewHolder extends RecyclerView.ViewHolder {

        VoiceSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    class VoiceReceiveViewHolder extends RecyclerView.ViewHolder {

        VoiceReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    class VideoSendViewHolder extends RecyclerView.ViewHolder {

        VideoSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    class VideoReceiveViewHolder extends RecyclerView.ViewHolder {

        VideoReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Its itemView is a TextSendMessageView, one of the two view classes the adapter gives the
     * link handler to.
     */
    class TextSendViewHolder extends RecyclerView.ViewHolder {

        TextSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Also built by the default case, so this holder can stand for any unknown view type, and its
     * itemView gets the link handler in the adapter.
     */
    class TextReceiveViewHolder extends RecyclerView.ViewHolder {

        TextReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the notice view, which is shared by sent and received notices.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {

        NoticeViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LocationSendViewHolder extends RecyclerView.ViewHolder {
        LocationSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LocationReceiveViewHolder extends RecyclerView.ViewHolder {
        LocationReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LinkSendViewHolder extends RecyclerView.ViewHolder {
        LinkSendViewHolder(View itemView) {
            super(itemView);
        }
    }
    class LinkReceiveViewHolder extends RecyclerView.ViewHolder {
        LinkReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ImageSendViewHolder extends RecyclerView.ViewHolder {

        ImageSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ImageReceiveViewHolder extends RecyclerView.ViewHolder {

        ImageReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FileSendViewHolder extends RecyclerView.ViewHolder {

        FileSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FileReceiveViewHolder extends RecyclerView.ViewHolder {

        FileReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EmojiSendViewHolder extends RecyclerView.ViewHolder {

        EmojiSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EmojiReceiveViewHolder extends RecyclerView.ViewHolder {

        EmojiReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ChatHistorySendViewHolder extends RecyclerView.ViewHolder {

        ChatHistorySendViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ChatHistoryReceiveViewHolder extends RecyclerView.ViewHolder {

        ChatHistoryReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CardSendViewHolder extends RecyclerView.ViewHolder {

        CardSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CardReceiveViewHolder extends RecyclerView.ViewHolder {

        CardReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

}
