package com.talnodex.base.ui.view;

/**
 * The handler that presenters and managers send their results to; messages reach the receiver
 * on the main thread until it is destroyed.
 */
public class BaseView extends HostView {

    public BaseView(MessageReceiver receiver) {
        super(receiver);
    }

    public BaseView(com.talnodex.base.ui.handler.MessageReceiver receiver) {
        super(receiver);
    }
}
