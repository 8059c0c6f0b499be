package com.talnodex.employee.dao;

import android.text.TextUtils;

/**
 * Remembers which conversation is open on screen, so that messages arriving for it need no
 * notification.
 */
public class ChattingStateManager {

    private static final ChattingStateManager INSTANCE = new ChattingStateManager();

    private volatile String chattingId;

    private ChattingStateManager() {
    }

    public static ChattingStateManager getInstance() {
        return INSTANCE;
    }

    public void startTracking(String chatId) {
        chattingId = chatId;
    }

    public void stopTracking() {
        chattingId = null;
    }

    public boolean isChattingWith(String peerId) {
        return chattingId != null && TextUtils.equals(chattingId, peerId);
    }
}
