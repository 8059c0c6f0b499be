/*
 * Builds a type "0" record whose desc is the text body's message; the body must be an
 * EMTextMessageBody, or the cast throws.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 *
 * 将 EMMessage 转换为 MessageInfo
 *
 */
public class TextMessageConverter extends BaseMessageConverter {

    @Override
    MessageInfo createMessageInfo(EMMessage emMessage) {
        MessageInfo info = new MessageInfo();
        info.setType("0");
        EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
        info.setDesc(body.getMessage());
        return info;
    }
}
