/*
 * Identifies a chat by its id and whether it is a group; name is carried along but plays no part
 * in equality or hashing.
 */
package com.talnodex.im.model.entity;

import android.text.TextUtils;

public class ChatKey {
    public String chatId;
    public String name;
    public boolean isGroup;

    public boolean isGroupChat() {
        return isGroup;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof ChatKey &&
                TextUtils.equals(((ChatKey) o).chatId, chatId) && ((ChatKey) o).isGroup == isGroup);
    }

    @Override
    public int hashCode() {
        // Example: chatId "a" hashes to 97, giving 97*31+31 = 3038, plus 1 for a group chat, so
        // 3039.
        int result = (chatId == null ? 0 : chatId.hashCode()) * 31 + 31;
        result = result + (isGroup ? 1 : 0);
        return result ;
    }
}
