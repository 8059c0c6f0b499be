package com.talnodex.handler;

import android.os.Message;

/**
 * Message handling shared by screens that take their results as handler messages.
 */
public final class MessageHandler {

    /** Receives the messages sent to a screen. */
    public interface HandlerListener {
        void handleMessage(Message msg);
    }

    private MessageHandler() {
    }
}
