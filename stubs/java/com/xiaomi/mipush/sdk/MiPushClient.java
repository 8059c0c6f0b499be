// Stand-in for Xiaomi MiPush (push service, not served): there are no pushed notifications to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void clearNotification(Context context) {
    }
}
