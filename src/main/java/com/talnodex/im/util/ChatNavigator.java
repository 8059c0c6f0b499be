/*
 * Builds the Intent that opens ChattingActivity for a one-to-one or group chat, with the chat id
 * and the ChatType value as extras, and can start it right away. createChatIntent can also be used
 * alone when the caller starts the Intent itself.
 */
package com.talnodex.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.chatting.ChattingActivity;

public class ChatNavigator {


    /**
     * 开始跳转到两人聊天
     */
    public static void startChat(Context context, String chatId) {
        context.startActivity(createChatIntent(context, chatId, false));
    }

    /**
     * 开始跳转到群聊
     */
    public static void startGroupChat(Context context, String chatId) {
        context.startActivity(createChatIntent(context, chatId, true));
    }


    @NonNull
    public static Intent createChatIntent(Context context, String chatId, boolean isGroup) {
        ChatType chatType = isGroup ? ChatType.GROUP : ChatType.SINGLE;
        Intent intent = new Intent();
        intent.putExtra("key_chat_id", chatId);
        intent.putExtra("key_chat_type", chatType.getValue());
        intent.setClass(context, ChattingActivity.class);

        // Since FragmentActivity extends Activity, this adds NEW_TASK for every context that is
        // not a FragmentActivity, including a plain Activity. Starting an activity from a
        // non-Activity context needs this flag.
        if (!(context instanceof FragmentActivity) || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
