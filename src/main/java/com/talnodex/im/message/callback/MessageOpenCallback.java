package com.talnodex.im.message.callback;

/**
 * Told whether a message's file could be opened or saved.
 */
public interface MessageOpenCallback {

    void onOpenSuccess();

    void onOpenFailure();
}
