/*
 * EventBus payload that carries a keyboard state. The private constructor forces creation through
 * create, which sets the state once, and getRecord is the only way to read it.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.support.event;

import com.talnodex.im.message_chatting.chatting.interact.keyboard.EmotionKeyboardSwitcher;

public class RecordEvent {

    private EmotionKeyboardSwitcher.KeyboardState record;

    private RecordEvent() {
    }

    public static RecordEvent create(EmotionKeyboardSwitcher.KeyboardState state) {
        RecordEvent event = new RecordEvent();
        event.record = state;
        return event;
    }

    public EmotionKeyboardSwitcher.KeyboardState getRecord() {
        return record;
    }
}
