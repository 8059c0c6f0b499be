package com.talnodex.im.message.callback;

/**
 * Told how a download goes: started, progress in percent, then the local path or the error.
 */
public interface FileDownloadListener {

    void onStart();

    void onSuccess(String path);

    void onFailure(String message);

    void onProgress(int progress);
}
