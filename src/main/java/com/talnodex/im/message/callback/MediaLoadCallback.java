package com.talnodex.im.message.callback;

import java.io.File;

/**
 * Receives a video's picture: a local file when one is there, else its url.
 */
public interface MediaLoadCallback {

    void onFileLoaded(File file);

    void onUrlLoaded(String url);
}
