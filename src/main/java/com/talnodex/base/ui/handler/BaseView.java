package com.talnodex.base.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler that hands its messages to one receiver, and drops them once the
 * receiver is no longer active.
 */
public class BaseView extends Handler {

    private final MessageReceiver receiver;

    public BaseView(MessageReceiver receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        if (receiver != null && receiver.isActive()) {
            receiver.handleMessage2(msg);
        }
    }
}
