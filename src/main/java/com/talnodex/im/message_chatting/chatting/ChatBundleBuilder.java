/*
 * Collects a chat's user, id, type and draft and packs them into an Android Bundle under fixed
 * string keys. setChatUser must run before toBundle, because setChatUser copies the id and type
 * from the user and toBundle reads the type.
 */
package com.talnodex.im.message_chatting.chatting;

import android.os.Bundle;

public class ChatBundleBuilder {

    private String chatId;
    private ChatType chatType;
    private ChatUser chatUser;
    private String draft;

    public ChatBundleBuilder setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
        this.chatId = chatUser.getChatId();
        this.chatType = chatUser.getChatType();
        return this;
    }

    public ChatBundleBuilder setDraft(String draft) {
        this.draft = draft;
        return this;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("key_chat_id", chatId);
        // The type is stored as its int code, for example GROUP as 1.
        bundle.putInt("key_chat_type", chatType.getValue());
        if (chatUser == null) {
            chatUser = ChatUser.create(chatId, chatType);
        }
        bundle.putParcelable("key_chat_user", chatUser);
        bundle.putString("key_chat_draft", draft);
        return bundle;
    }

}
