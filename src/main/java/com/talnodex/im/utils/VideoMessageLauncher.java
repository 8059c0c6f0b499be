/*
 * Opens the video message detail screen for either an EMMessage or a MessageInfo, passing the
 * message and context straight to VideoMessageDetailActivity.start with the context first.
 */
package com.talnodex.im.utils;

import android.content.Context;

import com.talnodex.im.message_detail.video.view.impl.VideoMessageDetailActivity;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

public class VideoMessageLauncher {
    public static void openVideoDetail(final EMMessage message, Context context) {
        VideoMessageDetailActivity.start(context, message);
    }

    public static void openVideoDetail(final MessageInfo message, Context context) {
        VideoMessageDetailActivity.start(context, message);
    }
}
