package com.talnodex.base.ui.view;

import android.os.Message;

/**
 * Receives the messages of a {@link BaseView} until it is destroyed. An Activity has
 * isDestroyed() of its own.
 */
public interface MessageReceiver {

    boolean isDestroyed();

    void handleMessage(Message msg);
}
