/*
 * Immutable value holder for an emoji choice, created through the static create method because the
 * constructor is private; create stores its url argument in the uid field.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.data;

public class EmojiData {
    private String uid;
    private String index;

    private EmojiData() {
    }

    public static EmojiData create(String url, String index) {
        EmojiData emojiData = new EmojiData();
        emojiData.uid = url;
        emojiData.index = index;
        return emojiData;
    }

    public String getUid() {
        return uid;
    }

    public String getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "EmojiData{" +
                "uid='" + uid + '\'' +
                ", index='" + index + '\'' +
                '}';
    }
}
