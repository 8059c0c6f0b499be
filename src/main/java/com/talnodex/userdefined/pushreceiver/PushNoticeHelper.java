package com.talnodex.userdefined.pushreceiver;

import android.content.Context;

/**
 * Hears from NoticeNotification when no notice is left unread. The notification itself is cleared
 * by NoticeNotification; no other notice state is kept on this side.
 */
public class PushNoticeHelper {

    private static volatile PushNoticeHelper instance;

    private PushNoticeHelper() {
    }

    public static PushNoticeHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PushNoticeHelper.class) {
                if (instance == null) {
                    instance = new PushNoticeHelper();
                }
            }
        }
        return instance;
    }

    public void onNoticesCleared() {
    }
}
