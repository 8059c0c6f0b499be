package com.talnodex.im.message.model;

import android.text.TextUtils;

import java.io.File;

/**
 * Base of the models that load and save the files of messages.
 */
public abstract class MessageModel {

    protected boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
