package com.talnodex.im.send.api;

/**
 * Each callback receives the message the result belongs to.
 */
public interface MessageStatusListener<MESSAGE> {
    void onSendSuccess(MESSAGE message);

    void onSendError(MESSAGE message);

}
