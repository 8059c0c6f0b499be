package com.talnodex.plugin.common;

/**
 * The download screen as FileDownloadManager drives it.
 */
public interface FileDownloadView {

    void onFinished(String filePath);

    void onFailed();

    void setOpenable(boolean openable);

    void onProgress(int progress);

    void onCancelRequested();

    void finishWithResult();
}
