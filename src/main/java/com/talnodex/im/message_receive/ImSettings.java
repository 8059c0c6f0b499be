package com.talnodex.im.message_receive;

import android.content.Context;

import com.talnodex.config.ApiUrls;
import com.talnodex.usercenter.settings.NotDisturbSettings;

/**
 * The IM settings that the SDK setup and the notifier read: the SDK's debug mode follows the app's,
 * sound and vibration follow the user's notification settings.
 */
public class ImSettings {

    public ImSettings(Context context) {
    }

    public boolean isDebugEnabled() {
        return ApiUrls.isDebugMode();
    }

    public boolean isSoundEnabled() {
        return NotDisturbSettings.getInstance().isVoiceEnabled();
    }

    public boolean isVibrateEnabled() {
        return NotDisturbSettings.getInstance().isVibrateEnabled();
    }
}
