package com.talnodex.base.ui.handler;

/**
 * A message code that a screen handles through its {@link UiHandler}.
 */
public class HandlerMessage {

    private final int what;

    public HandlerMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
