package com.talnodex.im.model.manager.message;

/**
 * Hands out the adapter that turns a message of the server's history into SDK messages.
 */
public class ChatMessageFactory {

    public MessageAdapter create(MessageAdapter adapter) {
        return adapter;
    }
}
