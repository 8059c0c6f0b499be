package com.talnodex.base.ui.view;

import android.os.Message;

/**
 * The handler of a hosting screen, built on a receiver that tells when it is destroyed.
 */
public class HostView extends com.talnodex.base.ui.handler.BaseView {

    public HostView(com.talnodex.base.ui.handler.MessageReceiver receiver) {
        super(receiver);
    }

    public HostView(final MessageReceiver receiver) {
        super(new com.talnodex.base.ui.handler.MessageReceiver() {
            @Override
            public boolean isActive() {
                return !receiver.isDestroyed();
            }

            @Override
            public void handleMessage2(Message message) {
                receiver.handleMessage(message);
            }
        });
    }
}
