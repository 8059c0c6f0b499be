/*
 * Holds a message's read and delete flags as strings; only "1" counts as set, and null counts as
 * unset.
 */
package com.talnodex.im.model.entity;

import android.text.TextUtils;

public class MessageState {
    public String readState;
    public String deleteState;

    public boolean isRead() {
        return TextUtils.equals("1", readState);
    }

    public boolean isDelete() {
        return TextUtils.equals("1", deleteState);
    }
}
