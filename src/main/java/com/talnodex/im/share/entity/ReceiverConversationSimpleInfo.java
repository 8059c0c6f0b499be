/*
 * Holds a receiver's conversation id and an int type, where 1 marks a group and any other value
 * reads as not a group. It is parcelled as the id and then the int, and the protected Parcel
 * constructor reads them back in that order.
 */
package com.talnodex.im.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接收者的会话信息
 */
public class ReceiverConversationSimpleInfo implements Parcelable {

    private String chatId;

    /**
     * 会话类型，1 为群聊
     */
    private int type;

    public ReceiverConversationSimpleInfo(String chatId, int type) {
        this.chatId = chatId;
        this.type = type;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean isGroup() {
        return 1 == type;
    }

    /**
     * Writes only 1 or 0, so a type of 2 set through the constructor becomes 0 after
     * setGroup(false).
     */
    public void setGroup(boolean group) {
        this.type = group ? 1 : 0;
    }

    @Override
    public int hashCode() {
        // Uses the raw type, so types 0 and 2 hash differently even though isGroup is false for
        // both.
        return type * 31 + chatId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatId);
        dest.writeInt(type);
    }

    public static final Creator<ReceiverConversationSimpleInfo> CREATOR = new Creator<ReceiverConversationSimpleInfo>() {
        @Override
        public ReceiverConversationSimpleInfo createFromParcel(Parcel in) {
            return new ReceiverConversationSimpleInfo(in);
        }

        @Override
        public ReceiverConversationSimpleInfo[] newArray(int size) {
            return new ReceiverConversationSimpleInfo[size];
        }
    };

    public ReceiverConversationSimpleInfo() {
    }

    protected ReceiverConversationSimpleInfo(Parcel in) {
        chatId = in.readString();
        type = in.readInt();
    }
}
