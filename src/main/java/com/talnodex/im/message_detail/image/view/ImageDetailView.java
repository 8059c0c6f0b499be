/*
 * Callbacks a presenter uses to drive one image's detail screen: loading from a file or URL,
 * download progress, tip visibility, save results, a toast and forwarding.
 */
package com.talnodex.im.message_detail.image.view;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.OperationCallback;

import java.io.File;

public interface ImageDetailView extends OperationCallback {
    void setTipVisible(boolean visible);
    void showSaveSuccess();
    void showDownloadProgress(int process);
    void showSaveFailure();
    void loadLocalImage(File file);
    void loadUrlImage(String url);
    void forwardMessage(MessageInfo messageInfo);
    void showDownloadingToast();
}
