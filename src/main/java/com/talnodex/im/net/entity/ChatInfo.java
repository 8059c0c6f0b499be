/*
 * Holds one conversation key, a chat id plus a type flag, with value equality so instances can be
 * compared or used as hash keys; two instances match only when both the id text and the type
 * agree.
 */
package com.talnodex.im.net.entity;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p/>
 * 会话对象
 */
public class ChatInfo {

    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_GROUP = 1;

    @Retention(RetentionPolicy.SOURCE)
    @interface TYPE{

    }

    /** 会话id */
    private String chatId;
    /** 会话类型：0为单聊，1为群聊 */
    private int type;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getType() {
        return type;
    }

    public void setType(@TYPE int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ChatInfo{" +
                "chatId='" + chatId + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        boolean same;
        if (this == obj){
            same = true;
        }else if (!(obj instanceof ChatInfo)){
            same = false;
        }else {
            // Object可以强转
            ChatInfo sessionInfo = (ChatInfo)obj;
            // TextUtils.equals is null-safe, so two instances whose ids are both null still
            // compare equal when their types match.
            same = TextUtils.equals(this.chatId, sessionInfo.getChatId()) && this.type == sessionInfo.getType();
        }
        return same;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares; for example a null id with type 1
        // gives 0 * 31 + 31 + 1 * 31 = 62.
        return (chatId == null ? 0 : chatId.hashCode()) * 31 + 31 + type * 31;
    }
}
