package com.talnodex.im.send.api;

/**
 * The last stages of sending: each call receives the message to send, or to save unsent.
 */
public interface MessageStatusListener<MESSAGE> {
    void sendAsync(MESSAGE message);

    void saveAsync(MESSAGE message);

}
