/*
 * Turns server chat-file records into chat SDK messages in two steps: parseEntities reads JSON
 * strings into ChatFileData, then toEMMessages builds EMMessage lists from them. Bad or empty
 * entries are dropped instead of failing the whole batch.
 */
package com.talnodex.im.chatfile.convert;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.util.CollectionUtils;
import com.talnodex.im.model.manager.message.ChatMessageFactory;
import com.talnodex.im.model.manager.message.MessageAdapter;
import com.talnodex.im.net.entity.ChatFileData;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天文件服务端实体与{@link EMMessage}的转换
 */
public class ChatFileEntityConverter {

    @NonNull
    public static List<ChatFileData> parseEntities(List<String> data) {
        List<ChatFileData> entities = new ArrayList<>();
        for (String json : data) {
            // Empty strings are skipped. A string that fails to parse is logged, leaves the entity
            // null, and is also skipped, so the result can be shorter than the input.
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            ChatFileData entity = null;
            try {
                entity = new Gson().fromJson(json, ChatFileData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entity != null) {
                entities.add(entity);
            }
        }
        return entities;
    }

    public static List<EMMessage> toEMMessages(List<ChatFileData> entities) {
        List<EMMessage> messages = new ArrayList<>();
        // One factory is shared by every entity in the batch.
        ChatMessageFactory messageFactory = new ChatMessageFactory();
        for (ChatFileData entity : entities) {
            if (entity == null) {
                continue;
            }
            // One entity can expand into several messages. Null or empty results add nothing.
            List<EMMessage> msgList = messageFactory.create(new MessageAdapter(entity)).buildMessages();
            if (!CollectionUtils.isEmpty(msgList)) {
                messages.addAll(msgList);
            }
        }
        return messages;
    }

}
