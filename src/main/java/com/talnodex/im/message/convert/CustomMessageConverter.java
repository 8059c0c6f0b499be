/*
 * Builds a type "10" record whose extension map holds the "content" string attribute parsed into a
 * Gson JSON tree.
 */
package com.talnodex.im.message.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

class CustomMessageConverter extends BaseMessageConverter {
    private static final String TAG = CustomMessageConverter.class.getSimpleName();

    @Override
    MessageInfo createMessageInfo(EMMessage emMessage) {
        MessageInfo info = new MessageInfo();
        info.setType("10");
        Map<String, JsonElement> extension = new HashMap<>();
        // A missing attribute or a parse failure is only printed; the map then lacks the "content"
        // key, and the record is still returned with its type set.
        try {
            String contentStr = emMessage.getStringAttribute("content");
            extension.put("content", new Gson().fromJson(contentStr, JsonElement.class));
        } catch (Exception e){
            e.printStackTrace();
        }

        info.setExtention(extension);
        return info;
    }

}
