/*
 * Describes one possible share receiver: a conversation id, whether it is a group, and a checked
 * flag for the UI, parcelled as a string and two bytes in that order. Instances are built from an
 * EMConversation or from a raw id. equals compares only the id and the group flag, so a checked
 * and an unchecked copy of the same chat are equal. The presenters rely on this when they use
 * List.contains to restore selections.
 */
package com.talnodex.im.share.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;

public class ReceiverConversationInfo implements Parcelable {

    private String chatId;

    private boolean isGroup = false;

    private boolean checked = false;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatId);
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<ReceiverConversationInfo> CREATOR = new Creator<ReceiverConversationInfo>() {
        @Override
        public ReceiverConversationInfo createFromParcel(Parcel in) {
            return new ReceiverConversationInfo(in);
        }

        @Override
        public ReceiverConversationInfo[] newArray(int size) {
            return new ReceiverConversationInfo[size];
        }
    };

    public ReceiverConversationInfo() {
    }

    public ReceiverConversationInfo(String chatId, boolean isGroup) {
        this.chatId = chatId;
        this.isGroup = isGroup;
    }

    /**
     * Unlike the two-argument constructor, this goes through the setters; both leave checked
     * false.
     */
    public static ReceiverConversationInfo create(String chatId, boolean isGroup) {
        ReceiverConversationInfo info = new ReceiverConversationInfo();
        info.setChatId(chatId);
        info.setGroup(isGroup);
        return info;
    }

    public static ReceiverConversationInfo create(EMConversation conversation) {
        return create(conversation.conversationId(), conversation.isGroup());
    }

    public ReceiverConversationInfo(Parcel in) {
        chatId = in.readString();
        // Bytes are read back as booleans by testing for non-zero, matching the 1 or 0 written in
        // writeToParcel.
        isGroup = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReceiverConversationInfo)) {
            return false;
        }
        return TextUtils.equals(chatId, ((ReceiverConversationInfo) o).chatId) && isGroup == ((ReceiverConversationInfo) o).isGroup();
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares and leaves out checked, so equal objects
        // hash alike; for example a group "g1" hashes to 31 + "g1".hashCode().
        return (isGroup ? 1 : 0) * 31 + chatId.hashCode();
    }
}
