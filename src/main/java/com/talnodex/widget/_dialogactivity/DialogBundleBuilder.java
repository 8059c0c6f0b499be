/*
 * Collects the display texts, cancel flag and event ID for a host dialog and writes them into a
 * Bundle under the string keys that DialogHostActivity and the dialog fragments read back. Callers
 * chain the setters on one instance and finish with build().
 */
package com.talnodex.widget._dialogactivity;

import android.os.Bundle;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

/**
 * Desc：提供参数的一个建造者类
 */
public class DialogBundleBuilder {
    private String title;
    private boolean cancelable;
    private int eventId;
    private String content;
    private String buttonText;
    private String leftButtonText;
    private String rightButtonText;

    public DialogBundleBuilder() {
        cancelable = true;
        // -1 is the value that DialogHostActivity.readIntentExtras rejects with
        // IllegalArgumentException, so every bundle passed to DialogHostActivity.start needs
        // setEventId with a real ID.
        eventId = -1;
        title = ResourceHelper.getString(R.string.wenxintishi);
        content = ResourceHelper.getString(R.string.chuxianyichang);
        buttonText = ResourceHelper.getString(R.string.queding);
        leftButtonText = ResourceHelper.getString(R.string.quxiao);
        rightButtonText = ResourceHelper.getString(R.string.queding);
    }

    public DialogBundleBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBundleBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBundleBuilder setEventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public DialogBundleBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogBundleBuilder setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public DialogBundleBuilder setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    public DialogBundleBuilder setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        return this;
    }

    /**
     * Writes every field, set or default, so the receiving side always finds all seven keys. No
     * image_resource key is written, so TopImgBottomBtnDialogFragment reading such a bundle gets 0
     * and keeps the image its layout defines.
     */
    public Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean("cancelable", cancelable);
        bundle.putInt("event_id", eventId);
        bundle.putString("content", content);
        bundle.putString("button_text", buttonText);
        bundle.putString("left_button_text", leftButtonText);
        bundle.putString("right_button_text", rightButtonText);
        return bundle;
    }
}
