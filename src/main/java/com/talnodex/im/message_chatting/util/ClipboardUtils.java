/*
 * Copies text to the system clipboard as a plain-text clip with no label, replacing the current
 * primary clip.
 */
package com.talnodex.im.message_chatting.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static void copyText(Activity activity, String content) {
        ClipData clipText = ClipData.newPlainText(null, content);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clipText);
    }
}
