/*
 * Uploads one or more local files in a single POST to the attachment endpoint and reports the
 * outcome through an UploadHelper.UploadCallback. upload first checks that every path names an
 * existing file, then builds the request parameters and posts them with the application's shared
 * AsyncHttpClient. The anonymous response handler turns the reply into one of three results: a
 * list of remote URLs, an error code with a message, or progress percentages. The only state is
 * the useAltUrl flag, fixed at construction, and every notification is skipped when the callback
 * is null.
 */
package com.talnodex.im.send.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.send.api.UploadHelper;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;

public class AttachmentUploader implements UploadHelper.Uploader {

    /**
     * When true, the attachment URL is passed through ApiUrls.appendSecurityZoneFlag before each
     * request.
     */
    private final boolean useAltUrl;

    public AttachmentUploader() {
        this(false);
    }

    public AttachmentUploader(boolean useAltUrl) {
        this.useAltUrl = useAltUrl;
    }

    /**
     * Wraps the single path in a one-element list so the same existence check and request apply.
     */
    public void uploadFile(@NonNull String filePath, UploadHelper.UploadCallback uploadCallback) {
        List<String> files = new ArrayList<>();
        files.add(filePath);
        upload(files, uploadCallback);
    }

    /**
     * 上传文件
     *
     * @param filePaths      文件路径
     * @param uploadCallback 回调函数
     */
    @Override
    public void upload(@NonNull List<String> filePaths, final UploadHelper.UploadCallback uploadCallback) {
        // 预先检查是否文件存在
        if (!allFilesExist(filePaths)) {
            // One missing or empty path aborts the whole batch before any request is made.
            notifyFileMissing(uploadCallback);
            return;
        }
        // 创建请求参数
        RequestBuilder builder = new RequestBuilder();
        builder.addFiles(filePaths, true);

        // 发起请求
        AsyncHttpClient client = SOSApplication.getInstance().getHttpClient();
        String url = ApiUrls.getAttachmentUploadUrl();
        if (useAltUrl) {
            url = ApiUrls.appendSecurityZoneFlag(url);
        }
        // The handler parses the reply with the shared Gson instance into an ApiResponse whose
        // data is a String.
        client.post(url, builder.buildParams(), new ApiResponseHandler<String>(GsonUtils.getGson()) {
            @Override
            protected void onSuccess(ApiResponse<String> target, String s) {
                handleUploadResponse((ApiResponse) target, s);
            }

            protected void handleUploadResponse(ApiResponse<String> response, String msg) {
                if (response.isSuccess()) {
                    String pathWithComma = response.getConvertedData();
                    // The data is one string of URLs joined by semicolons, in the server's order:
                    // "u1;u2" becomes [u1, u2], handed over as a fresh ArrayList.
                    String[] urls = pathWithComma.split(";");
                    if (uploadCallback != null) {
                        List<String> urlList = new ArrayList<>(Arrays.asList(urls));
                        uploadCallback.onUploadSuccess(urlList);
                    }
                } else {
                    // A reply the API marks as unsuccessful is reported as code -2000 with the
                    // message ErrorMessages maps to it.
                    notifyNetworkError(uploadCallback);
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isLogicFailed, String errorMsg) {
                notifyFailure(uploadCallback, statusCode, errorMsg);
            }

            @Override
            public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
                // Progress is reset to 0 before the body is processed; onUploadFailed is the
                // channel this handler uses for progress values.
                if (uploadCallback != null) {
                    uploadCallback.onUploadFailed(0);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Percentage truncated toward zero: 512 of 2048 bytes gives 25, and a zero or
                // unknown total gives 0 instead of dividing by zero.
                int progress = (int) (totalSize > 0
                        ? (Float.valueOf(bytesWritten).floatValue() / Float.valueOf(totalSize).floatValue()) * 100
                        : 0F);
                if (uploadCallback != null) {
                    uploadCallback.onUploadFailed(progress);
                }
            }
        });
    }

    private boolean fileExists(String filePath) {
        // Null or empty paths count as missing, as do paths with nothing on disk.
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    private boolean allFilesExist(List<String> filePaths) {
        // Stops at the first missing path; an empty list passes.
        for (String path : filePaths) {
            if (!fileExists(path)) {
                return false;
            }
        }
        return true;
    }

    private void notifyFileMissing(UploadHelper.UploadCallback callback) {
        if (callback != null) {
            int code = -1000;
            callback.onUploadFailedWithMessage(code, UploadHelper.ErrorMessages.getErrorMessage(code));
        }
    }

    private void notifyNetworkError(UploadHelper.UploadCallback callback) {
        if (callback != null) {
            int code = -2000;
            callback.onUploadFailedWithMessage(code, UploadHelper.ErrorMessages.getErrorMessage(code));
        }
    }

    private void notifyFailure(UploadHelper.UploadCallback callback, int code, String message) {
        if (callback != null) {
            callback.onUploadFailedWithMessage(code, message);
        }
    }
}
