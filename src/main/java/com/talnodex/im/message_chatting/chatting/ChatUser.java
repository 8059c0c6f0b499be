/*
 * Identifies a chat peer by id and by single-or-group type, and can be passed between components
 * as a Parcelable. It is built from a message, from a wrapped message item, or from raw values
 * through create, which is the only way the private constructor is used.
 */
package com.talnodex.im.message_chatting.chatting;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.utils.MessageUtils;
import com.hyphenate.chat.EMMessage;

/**
 * 聊天的用户
 */
public class ChatUser implements Parcelable {
    String chatId;
    ChatType chatType;

    private ChatUser() {
    }

    public static ChatUser fromMessageItem(ChatMessageItem messageItem) {
        return fromMessage(messageItem.hxMessage());
    }

    /**
     * Hyphenate's Chat type maps to SINGLE; every other chat type maps to GROUP.
     */
    public static ChatUser fromMessage(EMMessage message) {
        return create(MessageUtils.getPeerId(message),
                message.getChatType() == EMMessage.ChatType.Chat ? ChatType.SINGLE : ChatType.GROUP);
    }

    public static ChatUser create(String chatId, ChatType chatType) {
        ChatUser user = new ChatUser();
        user.chatId = chatId;
        user.chatType = chatType;
        return user;
    }

    public String getChatId() {
        return chatId;
    }

    public ChatType getChatType() {
        return chatType;
    }

    /**
     * Equality and hash use only chatId, so a single user and a group with the same id count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatUser chatUser = (ChatUser) o;

        return chatId != null ? chatId.equals(chatUser.chatId) : chatUser.chatId == null;

    }

    @Override
    public int hashCode() {
        return chatId != null ? chatId.hashCode() : 0;
    }

///////////////////////////////////////////////////////////////////////////
// Parcelable
///////////////////////////////////////////////////////////////////////////


    protected ChatUser(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, string then int; changing
        // one side alone breaks unparcelling.
        this.chatId = in.readString();
        this.chatType = ChatType.fromValue(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatId);
        // chatType must be non-null here; it travels as its int value and comes back through
        // ChatType.fromValue.
        dest.writeInt(this.chatType.getValue());
    }

    public static final Parcelable.Creator<ChatUser> CREATOR = new Parcelable.Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser(in);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
