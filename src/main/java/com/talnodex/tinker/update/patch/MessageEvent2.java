/*
 * Immutable carrier of one patch-update message text, posted on the event bus.
 */
package com.talnodex.tinker.update.patch;

/**
 * 补丁更新消息
 */
public class MessageEvent2 {
    private final String message;

    public MessageEvent2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
