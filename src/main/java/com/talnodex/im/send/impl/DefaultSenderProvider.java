/*
 * Supplies the default builder and sender pair, a BaseMessageBuilder and a DelegatingSender, each
 * created on first request and then reused for all later calls.
 */
package com.talnodex.im.send.impl;

import com.talnodex.im.send.api.MessageComponents;
import com.talnodex.im.send.api.MessageStatusListener;

class DefaultSenderProvider implements MessageComponents {

    com.talnodex.im.send.api.MessageBuilder builder;
    MessageStatusListener sender;

    @Override
    public com.talnodex.im.send.api.MessageBuilder getBuilder() {
        if (builder == null) {
            builder = new BaseMessageBuilder();
        }
        return builder;
    }

    @Override
    public MessageStatusListener getSender() {
        if (sender == null) {
            sender = new DelegatingSender();
        }
        return sender;
    }
}
