package com.talnodex.im.message_detail.file.view;

/**
 * Callbacks the file-detail presenter uses to show progress, readiness and download errors.
 */
public interface FileMessageDetailView {

    void showProgress(int progress);

    void showOpenable(String filePath);

    void setDownloaded(boolean downloaded);

    void showDownloadError();
}
