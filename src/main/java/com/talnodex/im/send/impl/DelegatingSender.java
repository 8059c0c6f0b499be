/*
 * Adapts the untyped MessageStatusListener calls to EMMessage and forwards sending and saving
 * unchanged to one PushMessageSender; any argument that is not an EMMessage fails the cast.
 */
package com.talnodex.im.send.impl;

import com.talnodex.im.send.api.MessageStatusListener;
import com.hyphenate.chat.EMMessage;

class DelegatingSender implements MessageStatusListener {

    MessageStatusListener pushSender = new PushMessageSender();

    @Override
    public void sendAsync(Object message) {
        send((EMMessage) message);
    }

    @Override
    public void saveAsync(Object message) {
        save((EMMessage) message);
    }

    public DelegatingSender() {
    }

    public void send(EMMessage message) {
        pushSender.sendAsync(message);
    }

    public void save(EMMessage message) {
        pushSender.saveAsync(message);
    }

}
