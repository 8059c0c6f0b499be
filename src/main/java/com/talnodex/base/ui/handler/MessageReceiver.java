package com.talnodex.base.ui.handler;

import android.os.Message;

/**
 * Receives the messages of a {@link BaseView} while it is active.
 */
public interface MessageReceiver {

    boolean isActive();

    void handleMessage2(Message message);
}
