/*
 * Downloads a message's video to a local path with progress and result reporting, and finds a
 * thumbnail source for display. playVideo calls onStart first, then checks for type code "4". It
 * asks the helper class of the same simple name for the remote URL and for a local path built from
 * that URL and the message id. It then starts FileDownloader with a callback from
 * createDownloadCallback. The two load methods use an existing local thumbnail file if there is
 * one, and otherwise return the remote thumbnail URL.
 */
package com.talnodex.im.message.model;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.talnodex.im.message.callback.FileDownloadListener;
import com.talnodex.im.message.callback.MediaLoadCallback;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.util.FileDownloader;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

import java.io.File;

/**
 * VideoMessage model
 */
public class VideoMessageModel extends MessageModel {

    public void playVideo(Context context, MessageInfo messageInfo, final FileDownloadListener listener) {
        if (listener != null) {
            // onStart fires before the type check, so a listener may see onStart followed directly
            // by onFailure.
            listener.onStart();
        }

        if (MessageTypeResolver.getInstance().matchesType(
                messageInfo, "4")) {
            String remoteUrl = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().getRemoteUrl(messageInfo);
            String localFilePath = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().generateVideoLocalPath(remoteUrl, messageInfo.getMsgId());
            File file = new File(localFilePath);

            EMCallBack callback = createDownloadCallback(messageInfo, listener, localFilePath, file);

            FileDownloader.downloadFile(context, remoteUrl, localFilePath, null, callback);
        } else if (listener != null) {
            listener.onFailure("不是视频消息");
        }
    }

    @CheckResult
    @NonNull
    private EMCallBack createDownloadCallback(final MessageInfo messageInfo, final FileDownloadListener listener, final String localFilePath, final File file) {
        return new EMCallBack() {
            @Override
            public void onSuccess() {
                // The resource is marked downloaded before the listener is told, so a state check
                // made inside onSuccess already sees it.
                com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().markResourceDownloaded(messageInfo, true);
                if (listener != null) {
                    listener.onSuccess(localFilePath);
                }
            }

            @Override
            public void onError(int error, String msg) {
                // Removes any partial file at the target path, so no incomplete file is left where
                // onSuccess would report the video.
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                // Progress values are passed through unchanged, and the status text is dropped.
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        };
    }

    ///////////////////////////////Load to image view
    public void loadVideoFileFromMessage(EMMessage message, final MediaLoadCallback callback) {
        String localPath = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().getThumbnailLocalPath(message);
        String remoteUrl = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().getThumbnailRemoteUrl(message);
        // callback is used without a null check, so callers must pass one. Exactly one of
        // onFileLoaded or onUrlLoaded is called.
        if (isFileExists(localPath)) {
            callback.onFileLoaded(new File(localPath));
        } else {
            callback.onUrlLoaded(remoteUrl);
        }
    }

    /**
     * Same decision as loadVideoFileFromMessage, with the thumbnail path and URL read from a
     * MessageInfo.
     */
    public void loadVideoFileFromInfo(MessageInfo messageInfo, final MediaLoadCallback callback) {
        String localPath = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().getThumbnailLocalPath(messageInfo);
        String remoteUrl = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().getThumbnailRemoteUrl(messageInfo);
        if (isFileExists(localPath)) {
            callback.onFileLoaded(new File(localPath));
        } else {
            callback.onUrlLoaded(remoteUrl);
        }
    }
}
