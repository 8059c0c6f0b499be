/*
 * Selects a converter by the type string that MessageTypeResolver returns and runs it on the
 * message. Ten types are registered: "0" to "5" and "7" to "10". Each converter is created once
 * per registry and reused for every later call.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageConverterRegistry {
    private Map<String, Converter<EMMessage, MessageInfo>> converters = new HashMap<>();

    public MessageConverterRegistry(){
        converters.put("0", new TextMessageConverter());
        converters.put("1", new FileMessageConverter());
        converters.put("2", new ImageMessageConverter());
        converters.put("3", new VoiceMessageConverter());
        converters.put("4", new VideoMessageConverter());
        converters.put("5", new LocationMessageConverter());
        converters.put("10", new CustomMessageConverter());
        converters.put("8", new LinkMessageConverter());
        converters.put("9", new EmojiMessageConverter());
        converters.put("7", new DelegatingMessageConverter());
    }

    public MessageInfo convert(EMMessage emMessage){
        // Apart from "7", each key matches the type string its converter writes with setType on
        // its own-built path.
        String type = MessageTypeResolver.getInstance().resolveType(emMessage);
        Converter<EMMessage, MessageInfo> converterHandler = converters.get(type);
        return converterHandler.convert(emMessage);
    }
}
