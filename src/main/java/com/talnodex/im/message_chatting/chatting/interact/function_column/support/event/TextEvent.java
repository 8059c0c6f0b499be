/*
 * EventBus payload carrying a text and an update flag, both set only by create; only the text has
 * a getter.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.support.event;

public class TextEvent {
    // 是否更新
    private boolean update;

    private String text;

    private TextEvent() {
    }

    public static TextEvent create(String text, boolean update) {
        TextEvent event = new TextEvent();
        event.update = update;
        event.text = text;
        return event;
    }

    public String getText() {
        return text;
    }
}
