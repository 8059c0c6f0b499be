/*
 * Main-thread callbacks the video presenter uses to report progress, preview, saved path and
 * errors.
 */
package com.talnodex.im.message_detail.video.view;

import com.talnodex.im.utils.OperationCallback;

import java.io.File;

public interface VideoMessageView2 extends OperationCallback {

    void setDownloadProgress(int curProgress);

    void showPreview(File bitmap);

    void onSaved(String savePath);

    void showError(String error);

    void showPreviewUrl(String url);
}
