/*
 * Downloads a remote file to localPath through one of two paths chosen by isOssUrl. URLs that do
 * not match go to the chat SDK's chatManager().downloadFile with the headers and callback
 * unchanged. Matching URLs go to FileDownloadUtils.downloadToFileAsync, which does not receive the
 * headers and whose callbacks are adapted onto the same EMCallBack.
 */
package com.talnodex.util;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.lib.common.utils.FileDownloadUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.util.Map;

/**
 * 按url是否为oss文件区分下载方式
 */

public class FileDownloader {
    public static void downloadFile(Context context, final String remoteUrl, String localPath, Map<String, String> headers, final EMCallBack callback) {
        if (!isOssUrl(remoteUrl)) {
            EMClient.getInstance().chatManager().downloadFile(remoteUrl, localPath, headers, callback);
        } else {
            FileDownloadUtils.downloadToFileAsync(remoteUrl, localPath, new FileDownloadUtils.DownloadCallback() {
                @Override
                public void onFailure(int statusCode, Throwable error, File file) {
                    // A failure reports code 0 and a message made of the HTTP status, a colon and
                    // the error's message; for example, status 404 gives 404: followed by that
                    // text.
                    callback.onError(0, statusCode + ":" + error.getMessage());
                }

                @Override
                public void onSuccess(int statusCode, File file) {
                    callback.onSuccess();
                }

                @Override
                public void onProgress(long progress, long total) {
                    // Progress becomes a whole percent, so 512 of 2048 gives 25. A total of zero
                    // or less reports 0.
                    int bar = (int) (total > 0 ? (Float.valueOf(progress).floatValue() / Float.valueOf(total).floatValue()) * 100 : 0);
                    callback.onProgress(bar, "发送中");
                }
            });
        }
    }

    /**
     * True only for a non-empty URL that contains one of three fixed host fragments. Null or empty
     * URLs take the chat SDK path.
     */
    private static boolean isOssUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("imessage.oss-cn") || url.contains("aliyuncs") || url.contains("img-files.example"));
    }
}
