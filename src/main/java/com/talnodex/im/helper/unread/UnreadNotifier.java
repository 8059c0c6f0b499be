package com.talnodex.im.helper.unread;

import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

/**
 * While registered, reports the unread chat messages at once and again after each message that
 * arrives.
 */
public class UnreadNotifier {

    private ResultCallback<UnreadInfo> callback;

    public void register(ResultCallback<UnreadInfo> callback) {
        this.callback = callback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        notifyCount();
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
        callback = null;
    }

    public void onEventBackgroundThread(EMMessage message) {
        notifyCount();
    }

    private void notifyCount() {
        ResultCallback<UnreadInfo> current = callback;
        if (current != null) {
            current.onResult(new UnreadInfo(new UnreadCounter().countUnread(true, false)));
        }
    }
}
