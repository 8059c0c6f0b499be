/*
 * For a message that MessageInfoHelper reports as media, builds a type "3" record from the voice
 * body's URLs and name, with the duration taken from getLength. For any other message,
 * MessageInfoHelper.parseMessageInfo builds the record.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

class VoiceMessageConverter extends BaseMessageConverter {


    @Override
    MessageInfo createMessageInfo(EMMessage emMessage) {
        MessageInfo info;
        if (MessageInfoHelper.getInstance().isMediaMessage(emMessage)){
            info = new MessageInfo();
            info.setType("3");
            EMVoiceMessageBody body = (EMVoiceMessageBody) emMessage.getBody();
            info.setRemoteUrl(body.getRemoteUrl());
            info.setLocalPath(body.getLocalUrl());
            info.setFileName(body.getFileName());
            info.setDuration(body.getLength());
        } else {
            info = MessageInfoHelper.getInstance().parseMessageInfo(emMessage);
        }
        return info;
    }
}
