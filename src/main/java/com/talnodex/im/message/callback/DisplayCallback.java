package com.talnodex.im.message.callback;

import java.io.File;

/**
 * Receives the image to show: a local file, or a url to load it from.
 */
public interface DisplayCallback {

    void onFileReady(File file);

    void onUrlReady(String url);
}
