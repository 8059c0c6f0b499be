/*
 * Builds a type "9" record: the text body's message becomes desc, and the "emoji" string
 * attribute, parsed into a JSON tree, is stored under "emoji" in the extension map.
 */
package com.talnodex.im.message.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.HashMap;
import java.util.Map;

class EmojiMessageConverter extends BaseMessageConverter {
    private static final String TAG = CustomMessageConverter.class.getSimpleName();

    @Override
    MessageInfo createMessageInfo(EMMessage emMessage) {
        MessageInfo info = new MessageInfo();
        info.setType("9");
        // The body must be a text body; this cast sits outside the try, so a ClassCastException
        // propagates out of convert, while attribute or parse errors below are only printed.
        EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
        info.setDesc(body.getMessage());
        Map<String, JsonElement> extension = new HashMap<>();
        try {
            String emojiStr = emMessage.getStringAttribute("emoji");
            extension.put("emoji", new Gson().fromJson(emojiStr, JsonElement.class));
        } catch (Exception e){
            e.printStackTrace();
        }

        info.setExtention(extension);
        return info;
    }
}
