package com.talnodex.plugin.view;

/**
 * The attachment screen as FileDownloadPresenter drives it.
 */
public interface FileDownloadView {

    void showOpenButton(String file);

    void showDownloadFailed();

    void setDownloaded(boolean downloaded);

    void showProgress(int progress);

    void confirmCancelDownload();

    void finishWithResult();
}
