/*
 * For a message that MessageInfoHelper reports as media, builds a type "1" record from the file
 * body's local path, size, name and remote URL. For any other message,
 * MessageInfoHelper.parseMessageInfo builds the whole record instead, and the base class then adds
 * the shared fields.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;

class FileMessageConverter extends BaseMessageConverter {


    @Override
    MessageInfo createMessageInfo(EMMessage emMessage) {
        MessageInfo info;
        if (MessageInfoHelper.getInstance().isMediaMessage(emMessage)){
            info = new MessageInfo();
            info.setType("1");
            EMNormalFileMessageBody body = (EMNormalFileMessageBody) emMessage.getBody();
            info.setLocalPath(body.getLocalUrl());
            info.setFileSize(body.getFileSize());
            info.setFileName(body.getFileName());
            info.setRemoteUrl(body.getRemoteUrl());
        } else {
            info = MessageInfoHelper.getInstance().parseMessageInfo(emMessage);
        }
        return info;
    }
}
