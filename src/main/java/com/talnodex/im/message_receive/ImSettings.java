package com.talnodex.im.message_receive;

import android.content.Context;

import com.talnodex.config.ApiUrls;

/**
 * The IM settings that the SDK setup and the notifier read. The SDK's debug mode follows the
 * app's; sound and vibration are on until the no-disturb service turns them off.
 */
public class ImSettings {

    private volatile boolean soundEnabled = true;
    private volatile boolean vibrateEnabled = true;

    public ImSettings(Context context) {
    }

    public boolean isDebugEnabled() {
        return ApiUrls.isDebugMode();
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }
}
