package com.talnodex.base.ui.handler;

import com.talnodex.base.ui.view.MessageReceiver;

import java.util.HashSet;
import java.util.Set;

/**
 * The handler of a screen: hands messages to the screen until it is destroyed, and keeps the
 * message codes that the screen registers so that they can be cancelled together.
 */
public class UiHandler extends com.talnodex.base.ui.view.BaseView {

    private final Set<Integer> registered = new HashSet<>();

    public UiHandler(MessageReceiver receiver) {
        super(receiver);
    }

    public void registerMessage(HandlerMessage message) {
        registered.add(message.getWhat());
    }

    public boolean sendHandlerMessage(HandlerMessage message) {
        return sendEmptyMessage(message.getWhat());
    }

    /**
     * Removes the pending messages of every registered code.
     */
    public void cancelAll() {
        for (Integer what : registered) {
            removeMessages(what);
        }
    }
}
