/*
 * Pairs a message builder with the listener that sends or saves built messages.
 */
package com.talnodex.im.send.api;

public interface MessageComponents {

    MessageBuilder getBuilder();

    MessageStatusListener getSender();
}
