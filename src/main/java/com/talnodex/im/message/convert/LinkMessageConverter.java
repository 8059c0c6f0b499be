/*
 * Builds a type "8" record whose extension map holds the "link" string attribute parsed into a
 * JSON tree.
 */
package com.talnodex.im.message.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

class LinkMessageConverter extends BaseMessageConverter {
    private static final String TAG = CustomMessageConverter.class.getSimpleName();

    @Override
    MessageInfo createMessageInfo(EMMessage emMessage) {
        MessageInfo info = new MessageInfo();
        info.setType("8");
        Map<String, JsonElement> extension = new HashMap<>();
        // A missing attribute or bad JSON is only printed; the record is then returned without the
        // "link" key.
        try {
            String linkStr = emMessage.getStringAttribute("link");
            extension.put("link", new Gson().fromJson(linkStr, JsonElement.class));
        } catch (Exception e){
            e.printStackTrace();
        }

        info.setExtention(extension);
        return info;
    }
}
