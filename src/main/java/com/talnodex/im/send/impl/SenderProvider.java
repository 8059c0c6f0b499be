/*
 * Supplies the upload-capable pair, this package's MessageBuilder and an UploadingSender, each
 * created on first request and reused; DispatchingSender.setDelegate accepts it in place of
 * DefaultSenderProvider.
 */
package com.talnodex.im.send.impl;

import com.talnodex.im.send.api.MessageComponents;
import com.talnodex.im.send.api.MessageStatusListener;

public class SenderProvider implements MessageComponents {

    com.talnodex.im.send.api.MessageBuilder builder;
    MessageStatusListener sender;

    @Override
    public com.talnodex.im.send.api.MessageBuilder getBuilder() {
        if (builder == null) {
            builder = new MessageBuilder();
        }
        return builder;
    }

    @Override
    public MessageStatusListener getSender() {
        if (sender == null) {
            sender = new UploadingSender();
        }
        return sender;
    }
}
