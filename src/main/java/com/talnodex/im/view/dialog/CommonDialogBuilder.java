/*
 * Collects a dialog's texts and options through chained setters and packs them into a Bundle under
 * fixed "extra_" keys. Each int overload resolves its string resource through ResourceHelper
 * straight away, so the Bundle carries text, not ids. The String and int overloads write the same
 * field, and the later call wins. Fields that are never set go in as null. The line limits default
 * to 10 input lines and 3 message lines, and outside cancel defaults to true.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.support.annotation.StringRes;

import com.talnodex.ResourceHelper;

import java.io.Serializable;

public class CommonDialogBuilder {

    private int maxInputLines = 10;
    private int maxMessageLines = 3;
    private String title;
    private String message;
    private String inputHint;
    private String leftText;
    private String rightText;
    private boolean outsideCancelable = true;
    /**
     * Stored with putSerializable because the field is typed Serializable.
     */
    private Serializable parcelableData;

    public static CommonDialogBuilder create() {
        return new CommonDialogBuilder();
    }

    public CommonDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialogBuilder setTitle(@StringRes int titleId) {
        this.title = ResourceHelper.getString(titleId);
        return this;
    }

    public CommonDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialogBuilder setMessage(@StringRes int messageId) {
        this.message = ResourceHelper.getString(messageId);
        return this;
    }

    public CommonDialogBuilder setInputHint(String inputHint) {
        this.inputHint = inputHint;
        return this;
    }

    public CommonDialogBuilder setInputHint(int hintId) {
        this.inputHint = ResourceHelper.getString(hintId);
        return this;
    }

    public CommonDialogBuilder setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public CommonDialogBuilder setLeftText(@StringRes int textId) {
        this.leftText = ResourceHelper.getString(textId);
        return this;
    }

    public CommonDialogBuilder setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public CommonDialogBuilder setRightText(@StringRes int rightText) {
        this.rightText = ResourceHelper.getString(rightText);
        return this;
    }


    public CommonDialogBuilder setMaxInputLines(int maxInputLines) {
        this.maxInputLines = maxInputLines;
        return this;
    }

    public CommonDialogBuilder setMaxMessageLines(int maxMessageLines) {
        this.maxMessageLines = maxMessageLines;
        return this;
    }

    public CommonDialogBuilder setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    public CommonDialogBuilder setParcelableData(Serializable data) {
        this.parcelableData = data;
        return this;
    }

    /**
     * Each call builds a new Bundle from the current field values, so the builder can be changed
     * and packed again without touching earlier Bundles. The key names must match the ones the
     * receiving dialog reads.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", this.title);
        bundle.putString("extra_message", this.message);
        bundle.putString("extra_input_hint", this.inputHint);
        bundle.putString("extra_left_content", this.leftText);
        bundle.putString("extra_right_content", this.rightText);
        bundle.putInt("extra_max_input_line", this.maxInputLines);
        bundle.putInt("extra_max_message_line", this.maxMessageLines);
        bundle.putBoolean("extra_outside_cancel", this.outsideCancelable);
        bundle.putSerializable("extra_parcelable_data", this.parcelableData);
        return bundle;
    }
}
