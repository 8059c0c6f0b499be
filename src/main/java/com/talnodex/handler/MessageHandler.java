package com.talnodex.handler;

/**
 * Result delivery shared by screens that take the results of their background work as one call.
 */
public final class MessageHandler {

    /** Receives a finished result. */
    public interface HandlerListener {
        <T> void onResult(T result);
    }

    private MessageHandler() {
    }
}
