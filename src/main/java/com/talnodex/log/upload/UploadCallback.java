/*
 * Notifications from LogUploader.upload: overall byte progress plus success, empty, failure or
 * cancel.
 */
package com.talnodex.log.upload;

public interface UploadCallback {
    public void onSuccess();

    public void onProgress(long uploadSize, long totalSize);

    public void onEmpty();

    public void onFailure();

    public void onCancel();
}
