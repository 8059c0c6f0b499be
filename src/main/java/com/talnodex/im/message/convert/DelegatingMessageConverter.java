/*
 * Registered for type "7"; MessageInfoHelper.parseMessageInfo builds the whole record, and the
 * base class then adds the shared fields.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

/**
 * 直接委托给 MessageInfoHelper 进行转换
 */
class DelegatingMessageConverter extends BaseMessageConverter {
    @Override
    MessageInfo createMessageInfo(EMMessage emMessage) {
        return MessageInfoHelper.getInstance().parseMessageInfo(emMessage);
    }
}
